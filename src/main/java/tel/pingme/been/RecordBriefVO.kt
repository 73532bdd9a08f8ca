/*
 * Plain holder for one record summary; every field defaults to empty or zero.
 */
package tel.pingme.been

data class RecordBriefVO(
    var name: String = "",
    var tag: String = "",
    var time: String = "",
    var roomId: String = "",
    var count: Int = 0,
    var telCode: String = "",
    var number: String = ""
)
