/*
 * Holds one phone number of a contact with chat and selection flags; equality and hashing use only
 * the phone, so entries with the same number collapse in hash sets.
 */
package app.model

class ContactSubVO {
    var canChat = false

    var phone = ""

    var phoneType = ""

    var selected = false

    override fun equals(other: Any?): Boolean {
        return if (other is ContactSubVO) {
            other.phone == phone
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return phone.hashCode()
    }

    override fun toString(): String {
        return "ContactSubVO(canChat=$canChat, phone='$phone', phoneType='$phoneType', isSelected=$selected)"
    }
}
