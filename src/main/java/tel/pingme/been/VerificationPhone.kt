/*
 * Holds one verification phone record, where every field is mutable and defaults to empty text or
 * zero.
 */
package tel.pingme.been

data class VerificationPhone(
    var _id: String = "",
    var phone: String = "",
    var date: String = "",
    var accountId: String = "",
    var charge: Float = 0.0F,
    var app: String = "",
    var type: Int = 0,
    var telCode: String = "",
    var name: String = "",
    var nextPaymentDate: String = ""
)
