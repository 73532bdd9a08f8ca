package tel.pingme.been

/**
 * Description: 普通号接收短信列表
 */
data class NormalSmsListVO(
    var smsList: MutableList<SmsVO> = arrayListOf(),
    var totalRows: Int = 0,
    var isRegister: Boolean = true,
    var startDate: String = "",
)
