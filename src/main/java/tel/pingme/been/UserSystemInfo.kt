/*
 * Holds device and app details for a user as plain mutable properties, next to string constants
 * whose values equal their own names. Nothing in the class fills the fields, so each one keeps its
 * default until a caller assigns it. toString joins all thirteen fields into text for display.
 */
package tel.pingme.been

/**
 * User system information
 */
class UserSystemInfo {

    companion object {
        const val _SYSTEM_VERSION = "_SYSTEM_VERSION"
        const val _COUNTRY_CODE = "_COUNTRY_CODE"
        const val _LANGUAGE_CODE = "_LANGUAGE_CODE"
        const val _PLATFORM = "_PLATFORM"
        const val _APP_VERSION = "_APP_VERSION"
        const val _MODEL = "_MODEL"
        const val _UNIQUE_DEVICE_ID = "_UNIQUE_DEVICE_ID"
        const val _CLIENT_NAME = "_CLIENT_NAME"
        const val _ANDROID_ID = "_ANDROID_ID"
        const val _WLAN_MAC = "_WLAN_MAC"
        const val _BT_MAC = "_BT_MAC"
        const val _IMEI = "_IMEI"
        const val _DEFAULT_INDEX = "_DEFAULT_INDEX"
    }

    var SYSTEM_VERSION: String = ""
    var PLATFORM: String = ""
    var APP_VERSION: String = ""
    var MODEL: String = ""
    var UNIQUE_DEVICE_ID: String = ""
    var ANDROID_ID: String = ""
    var WLAN_MAC: String = ""
    var BT_MAC: String = ""
    var IMEI: String = ""
    var CLIENT_NAME: String = ""
    var COUNTRYCODE: String = ""
    var LANGUAGECODE: String = ""
    /**
     * This is the only numeric field here, and it stays at -1 until a caller assigns a value.
     */
    var DEFAULT_INDEX: Int = -1

    /**
     * The "\n" before ANDROID_ID splits the output across two lines: version, platform, model and
     * device id on the first, and the remaining identifiers, country, language and index on the
     * second.
     */
    override fun toString(): String = StringBuffer()
        .append("SYSTEM_VERSION: ").append(SYSTEM_VERSION)
        .append(" PLATFORM: ").append(PLATFORM)
        .append(" APP_VERSION: ").append(APP_VERSION)
        .append(" MODEL: ").append(MODEL)
        .append(" UNIQUE_DEVICE_ID: ").append(UNIQUE_DEVICE_ID)
        .append("\nANDROID_ID: ").append(ANDROID_ID)
        .append(" WLAM_MAC: ").append(WLAN_MAC)
        .append(" BT_MAC: ").append(BT_MAC)
        .append(" IMEI: ").append(IMEI)
        .append(" CLIENT_NAME").append(CLIENT_NAME)
        .append(" COUNTRYCODE: ").append(COUNTRYCODE)
        .append(" LANGUAGECODE: ").append(LANGUAGECODE)
        .append(" DEFAULT_INDEX: ").append(DEFAULT_INDEX)
        .toString()
}
