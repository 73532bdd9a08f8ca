package tel.pingme.been

/**
 * @desc   :区号树2.0
 */
data class AreaCodeTreeV2(
    var countrys: List<CountryV2> = arrayListOf()
)
