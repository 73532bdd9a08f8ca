package tel.pingme.been

/**
 * * 套餐列表
 */
data class PlanListVO(
    var planList: List<PlanVO> = ArrayList(),
    var profileStatus: Int = 0,
    var needSetPhone: Boolean = false
)
