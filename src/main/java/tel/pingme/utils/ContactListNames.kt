/*
 * Maps two localized list labels to fixed stored keys and back, while any other name passes
 * through unchanged in both directions.
 */
package tel.pingme.utils

import tel.pingme.R

object ContactListNames {
    val instance: ContactListNames get() = this

    /**
     * Example: the phone-contacts label is stored as Phone, and toDisplayName turns Phone back
     * into that label.
     */
    fun toStoredName(name: String) = when (name) {
        ResourceUtils.helper.getString(R.string.all_contacts) -> "all_contact_list"
        ResourceUtils.helper.getStringValue(R.string.phone_contacts) -> "Phone"
        else -> name
    }

    fun toDisplayName(name: String) = when (name) {
        "all_contact_list" -> ResourceUtils.helper.getString(R.string.all_contacts)
        "Phone" -> ResourceUtils.helper.getStringValue(R.string.phone_contacts)
        else -> name
    }
}
