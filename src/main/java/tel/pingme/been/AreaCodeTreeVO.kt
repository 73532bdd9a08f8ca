package tel.pingme.been

import tel.pingme.base.BaseVO

/**
 * @desc   :区号树对应UI
 */
data class AreaCodeTreeVO(
    var needSetPhone: Boolean = false,
    var areaCodeTree: AreaCodeTree = AreaCodeTree(),
    var default: Default = Default()
) : BaseVO()
