/*
 * Data holder for an integer status and four image URL strings.
 */
package tel.pingme.been

data class KYCInfoVO(
    var status: Int = 0,
    var idCardUrl1: String = "",
    var idCardUrl2: String = "",
    var idHoldUrl1: String = "",
    var idHoldUrl2: String = ""
)
