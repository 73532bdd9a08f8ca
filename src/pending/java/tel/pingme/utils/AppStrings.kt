/*
 * Holds two string resources, read once when the companion object is first used.
 */
package tel.pingme.utils

import tel.pingme.R

class AppStrings {
    companion object {
        val primaryText: String = ResourceUtils.getString(R.string.sb)
        val secondaryText: String = ResourceUtils.getString(R.string.za)
    }
}
