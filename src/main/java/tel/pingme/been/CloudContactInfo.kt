/*
 * Describes one contact; each instance gets its own new mutable phone list by default.
 */
package tel.pingme.been

data class CloudContactInfo(
    var localId: String = "",
    var name: String = "",
    var email: String = "",
    var companyName: String = "",
    var phoneList: MutableList<PhoneInfo> = mutableListOf()
)
