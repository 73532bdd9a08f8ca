package tel.pingme.been

import tel.pingme.base.BaseVO

/**
 * @desc   :余额
 */
data class BalanceVO(
    var balance: Float = 0f
) : BaseVO()
