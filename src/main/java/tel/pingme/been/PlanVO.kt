package tel.pingme.been

/**
 * desc   : 号码套餐信息
 */
data class PlanVO(
    var planDescList: List<PlanDesc> = emptyList(),
    var planId: Int = 0,
    var planName: String = "",
    var planRent: String = "",
    var planRentPeriod: String = "",
    var urlDict: HashMap<String, String> = hashMapOf(),
    var chargeType: String = "",
    var discount: String = "",
    var planBriefList: List<PlanBriefBean> = listOf(),
    var popular: String = "",
    var planOption: String = "",
    var planSubRentPeriod: String = "",
    var countryName: String = "",
    var nextPaymentDate: String = ""
)
