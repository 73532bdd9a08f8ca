package tel.pingme.been

/**
 * @desc   :区号树对应UI2.0
 */
data class AreaCodeTreeV2VO(
    var areaCodeTree: AreaCodeTreeV2 = AreaCodeTreeV2(),
    //默认的区号
    var default: AreaCode = AreaCode()
)
