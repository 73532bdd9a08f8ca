/*
 * Carries one chat message record as twelve mutable String properties, all empty by default.
 */
package tel.pingme.been

/**
 * Every property has a default, so a no-argument constructor exists.
 */
data class ChatVO(
    var date: String = "",
    var direction: String = "",
    var media: String = "",
    var otherFullNumber: String = "",
    var otherNumber: String = "",
    var otherTelCode: String = "",
    var ownFullNumber: String = "",
    var ownNumber: String = "",
    var ownTelCode: String = "",
    var smsId: String = "",
    var text: String = "",
    var type: String = ""
)
