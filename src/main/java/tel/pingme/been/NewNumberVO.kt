package tel.pingme.been

/**
 * Description: 查询新号码列表
 */
data class NewNumberVO(
    var monthRent: String = "",
    var numbers: MutableList<String> = arrayListOf(),
    var isEmpty: Boolean = false,
    var tip: String = "",
)
