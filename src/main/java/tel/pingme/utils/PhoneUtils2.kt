/*
 * Holds app-wide phone and device helpers: a version label, a network check, and phone-number
 * parsing and normalizing. Version and debug state come from the application object's package
 * manager and application flags.
 */
package tel.pingme.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import tel.pingme.R
import tel.pingme.init.PingMeApplication

object PhoneUtils2 {
    val instance: PhoneUtils2 get() = this

    fun getVersionInfo(): String {
        val packageManager: PackageManager = PingMeApplication.mApp.packageManager
        val info: PackageInfo = packageManager.getPackageInfo(PingMeApplication.mApp.packageName, 0)
        val buffer = StringBuffer(ResourceUtils.helper.getStringValue(R.string.version))
        // Example: with a version label V and versionCode 42, a debuggable build gives "V debug
        // 42" and any other build "V 42".
        if (isDebuggable(PingMeApplication.mApp)) {
            buffer.append(" debug ")
            buffer.append(info.versionCode)
        } else {
            buffer.append(" ")
            buffer.append(info.versionCode)
        }
        return buffer.toString()
    }

    private fun isDebuggable(mContext: Context): Boolean {
        return mContext.getApplicationInfo().flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun isUsable(): Boolean {
        // Reports only whether a network connection exists, through NetUtils.
        return NetUtils.isNetworkConnected()
    }

    fun parsePhoneNumber(num: String): PhoneNumber? {
        var number = num
        var phoneNumber: PhoneNumber? = null
        try {
            try {
                val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
                number = if (number.startsWith("+")) number else "+$number" // 不论有没有输入+  + 都会自动加上
                // US is only the fallback region; with the forced leading plus, the country code
                // is read from the number itself.
                phoneNumber = phoneUtil.parse(number, "US")
                // A parse that succeeds but fails validation still yields null, so callers get
                // null for both unparseable input and invalid numbers.
                if (phoneNumber != null && !phoneUtil.isValidNumber(phoneNumber)) {
                    phoneNumber = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
        }
        return phoneNumber
    }

    // Numbers containing "+" lose the "+" and all spaces; others are returned unchanged
    fun normalizePhone(phoneNumber2: String): String {
        var phoneNumber = phoneNumber2
        val index = phoneNumber.indexOf("+")
        phoneNumber = if (index >= 0) {
            // Example: "+86 138 0000" becomes "861380000", while "138 0000" stays as it is.
            phoneNumber.replace("+", "").replace(" ", "")
        } else {
            phoneNumber
        }
        return phoneNumber
    }
}
