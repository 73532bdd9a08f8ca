package tel.pingme.been

import tel.pingme.base.BaseVO

/**
 * @desc   :黑名单
 */
data class BlackListVO(
    var list: MutableList<String> = mutableListOf()
) : BaseVO()
