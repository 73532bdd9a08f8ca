/*
 * Holds a contact's name, email, note, company and a mutable phone list.
 */
package tel.pingme.been

data class NewCloudContactInfo(
    var name: String = "",
    var email: String = "",
    var note: String = "",
    var companyName: String = "",
    var phoneList: MutableList<PhoneInfo> = arrayListOf(),
)
