package tel.pingme.been

/**
 * @desc   :账单
 */
data class BillVO(
    var _id: String = "",
    var accountId: String = "",
    var type: Int = 0,
    var charge: Float = 0f,
    var options: OptionVO,
    //消费前余额
    var beforeBalance: String = "0.0",
    //消费后余额
    var afterBalance: String = "0.0",
    //日期
    var createTime: String = "",
)
