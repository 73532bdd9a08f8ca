/*
 * Reads the app name and description from string resources once, when the companion is
 * initialized, and returns those cached strings afterward.
 */
package tel.pingme.utils

import com.wang.avi.R

class AppNames {

    companion object {
        private val appName = ResourceUtils.helper.getString(R.string.app_name)
        private val appDescription = ResourceUtils.helper.getString(tel.pingme.R.string.app_description)

        fun getAppName(): String {
            return appName
        }

        fun getAppDescription(): String {
            return appDescription
        }
    }
}
