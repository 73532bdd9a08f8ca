/*
 * Holds one contact record as mutable fields, each defaulting to an empty string or list.
 */
package tel.pingme.been

data class CloudContactVO(
    var _id: String = "",
    var phoneList: List<PhoneInfo> = mutableListOf(),
    var name: String = "",
    var accountId: String = "",
    var date: String = "",
    var sortKey: String = "",
    var companyName: String = "",
    var email: String = "",
    var note: String = "",
)
