/*
 * Groups phone helpers: a version label built from a string resource plus the package versionCode,
 * and a connectivity pass-through. Its number handling forces a leading plus, tries region "US"
 * and then "AU" for +61 numbers, and strips formatting.
 */
package tel.pingme.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import tel.pingme.R
import tel.pingme.init.PingMeApplication

object PhoneAppUtils {
    fun getVersionLabel(): String {
        val packageInfo = PingMeApplication.mApp.packageManager
                .getPackageInfo(PingMeApplication.mApp.packageName, 0)

        return StringBuffer(ResourceUtils.getString(R.string.C9))
                .append(packageInfo.versionCode).toString()
    }

    fun isConnected(): Boolean {
        return ConnectivityChecker.isConnected()
    }

    fun parsePhoneNumber(num: String): Phonenumber.PhoneNumber? {
        var num = num
        val phoneUtil = PhoneNumberUtil.getInstance()
        // For example, "61412345678" becomes "+61412345678" before the first attempt.
        if (!num.startsWith("+")) {
            num = "+$num"
        }
        var phoneNumber: Phonenumber.PhoneNumber? = null
        try {
            phoneNumber = phoneUtil.parse(num, "US")
            if (!phoneUtil.isValidNumber(phoneNumber)) phoneNumber = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Fall back to an Australian parse for +61 numbers
        if (phoneNumber == null && num.startsWith("+61")) {
            try {
                phoneNumber = phoneUtil.parse(num, "AU")
                if (!phoneUtil.isValidNumber(phoneNumber)) phoneNumber = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return phoneNumber
    }

    /**
     * Remove the + and empty space in a phone number that contains a +
     */
    fun normalizePhoneNumber(phoneNumber: String): String {
        // Without a plus the string comes back untouched, spaces included: "1 555" stays "1 555",
        // while "+1 555" becomes "1555".
        return if (phoneNumber.contains("+")) phoneNumber.replace("+", "").replace(" ", "") else phoneNumber
    }
}
