/*
 * Keeps device and app details in a private SharedPreferences file and rebuilds a UserSystemInfo
 * from it. loadSystemInfo and saveSystemInfo must agree on the file name and on one key per field.
 * If a key is renamed in only one of them, that value reads back as its default. Saving also
 * clears the ApiClient cache, so later requests are built with the new values.
 */
package tel.pingme.greendao.manager

import android.content.Context
import android.content.SharedPreferences
import logging.Logger
import tel.pingme.been.UserSystemInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.network.ApiClient

class SystemInfoStore {
    companion object {
        val systemInfo: UserSystemInfo get() = loadSystemInfo()
        val info: UserSystemInfo get() = loadSystemInfo()


        /**
         * Each string field falls back to an empty default when its key is absent, and the default
         * index falls back to -1. A load before any save therefore gives an object with every
         * field at its default.
         */
        fun loadSystemInfo(): UserSystemInfo {
            val systemInfo = UserSystemInfo()
            val preferences: SharedPreferences =
                PingMeApplication.mApp.getSharedPreferences("_user_system_info", Context.MODE_PRIVATE)
            // getString returns the supplied non-null default when the key is missing, and the !!
            // asserts the result is non-null.
            var value: String = preferences.getString(
                "_APP_VERSION", ""
            )!!
            systemInfo.APP_VERSION = value
            value = preferences.getString(
                "_MODEL", ""
            )!!
            systemInfo.MODEL = value
            value = preferences.getString(
                "_PLATFORM", ""
            )!!
            systemInfo.PLATFORM = value
            value = preferences.getString(
                "_SYSTEM_VERSION", ""
            )!!
            systemInfo.SYSTEM_VERSION = value
            value = preferences.getString(
                "_UNIQUE_DEVICE_ID", ""
            )!!
            systemInfo.UNIQUE_DEVICE_ID = value
            value = preferences.getString(
                "_ANDROID_ID", ""
            )!!
            systemInfo.ANDROID_ID = value
            value = preferences.getString(
                "_WLAN_MAC", ""
            )!!
            systemInfo.WLAN_MAC = value
            value = preferences.getString(
                "_BT_MAC", ""
            )!!
            systemInfo.BT_MAC = value
            value = preferences.getString(
                "_IMEI", ""
            )!!
            systemInfo.IMEI = value
            value = preferences.getString(
                "_CLIENT_NAME", ""
            )!!
            systemInfo.CLIENT_NAME = value
            value = preferences.getString(
                "_LANGUAGE_CODE", ""
            )!!
            // The setter drops the underscore that the key keeps; keys and fields are paired only
            // by these string literals.
            systemInfo.LANGUAGECODE = value
            value = preferences.getString(
                "_COUNTRY_CODE", ""
            )!!
            systemInfo.COUNTRYCODE = value
            // getInt throws ClassCastException if this key was ever stored with a non-int type.
            systemInfo.DEFAULT_INDEX = (
                preferences.getInt(
                    "_DEFAULT_INDEX", -1
                )
            )
            return systemInfo
        }

        /**
         * Opens the same file that loadSystemInfo reads, with the same keys.
         */
        fun saveSystemInfo(systemInfo: UserSystemInfo) {
            val editor =
                PingMeApplication.mApp.getSharedPreferences("_user_system_info", Context.MODE_PRIVATE)
                    .edit()

            // All puts go into one editor and take effect together at apply.
            editor.putString("_APP_VERSION", systemInfo.APP_VERSION)
            editor.putString("_MODEL", systemInfo.MODEL)
            editor.putString("_PLATFORM", systemInfo.PLATFORM)
            editor.putString("_SYSTEM_VERSION", systemInfo.SYSTEM_VERSION)
            editor.putString("_UNIQUE_DEVICE_ID", systemInfo.UNIQUE_DEVICE_ID)
            editor.putString("_ANDROID_ID", systemInfo.ANDROID_ID)
            editor.putString("_WLAN_MAC", systemInfo.WLAN_MAC)
            editor.putString("_BT_MAC", systemInfo.BT_MAC)
            editor.putString("_IMEI", systemInfo.IMEI)
            editor.putString("_CLIENT_NAME", systemInfo.CLIENT_NAME)
            editor.putString("_LANGUAGE_CODE", systemInfo.LANGUAGECODE)
            editor.putString("_COUNTRY_CODE", systemInfo.COUNTRYCODE)
            // Passing null to putString removes that key, so a later load returns the empty
            // default for it.
            editor.putInt("_DEFAULT_INDEX", systemInfo.DEFAULT_INDEX)

            // apply updates the in-memory preferences at once and writes to disk in the
            // background. A loadSystemInfo called right afterwards already sees the new values.
            editor.apply()

            Logger.info("system", systemInfo.toString())
            // Cleared after the write, so requests built after this call use the new device
            // details.
            ApiClient.clearCache()
        }
    }
}
