/*
 * Holds two string resources, read once when the companion object is first used.
 */
package tel.pingme.utils

import tel.pingme.R

class AppStrings {
    companion object {
        @JvmField val primaryText: String = ResourceUtils.getString(R.string.sb)
        @JvmField val secondaryText: String = ResourceUtils.getString(R.string.za)
        fun getPrimaryText(): String = primaryText
        fun getSecondaryText(): String = secondaryText
    }
}
