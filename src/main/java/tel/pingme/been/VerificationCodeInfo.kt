/*
 * Data holder for a callback URL, a key, a user id and an integer status.
 */
package tel.pingme.been

data class VerificationCodeInfo(
    var callBackUrl: String = "",
    var key: String = "",
    var userId: String = "",
    var status: Int = 0
)
