/*
 * Reads and saves the stored UserSystemInfo through SystemInfoStore; config, current(),
 * getAppConfig() and getUserSystemInfo() all load it afresh on each call, and no copy is kept
 * here.
 */
package app.message

import tel.pingme.been.UserSystemInfo
import tel.pingme.greendao.manager.SystemInfoStore

/**
 * The device and app details (UserSystemInfo) that SystemInfoStore keeps in SharedPreferences.
 */
object AppConfigHolder {
    @JvmStatic
    val instance: AppConfigHolder
        get() = this

    @JvmStatic
    val config: UserSystemInfo
        get() = getUserSystemInfo()

    /**
     * Goes through config, so each read loads the stored info again.
     */
    val UNIQUE_DEVICE_ID: String
        get() = config.UNIQUE_DEVICE_ID

    @JvmStatic
    fun getUserSystemInfo(): UserSystemInfo = SystemInfoStore.loadSystemInfo()

    @JvmStatic
    fun saveUserSystemInfo(info: UserSystemInfo) = SystemInfoStore.saveSystemInfo(info)

    @JvmStatic
    fun current(): UserSystemInfo = getUserSystemInfo()

    @JvmStatic
    fun getAppConfig(): UserSystemInfo = getUserSystemInfo()
}
