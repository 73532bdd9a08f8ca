/*
 * Converts between stored contact-list names and their shown labels in both directions; names
 * matching neither pass through unchanged.
 */
package tel.pingme.utils

import tel.pingme.R

object ContactNameMapper {
    fun toDisplayName(name: String): String = when (name) {
        "all_contact_list" -> ResourceUtils.getString(R.string.va)
        "Phone" -> ResourceUtils.getString(R.string.Hc)
        else -> name
    }

    /**
     * Reverses toDisplayName by comparing the input against the resource texts.
     */
    fun toStoredName(name: String): String = when (name) {
        ResourceUtils.getString(R.string.va) -> "all_contact_list"
        ResourceUtils.getString(R.string.Hc) -> "Phone"
        else -> name
    }
}
