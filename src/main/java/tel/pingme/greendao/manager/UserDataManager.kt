/*
 * Stores two one-time flags in a private preferences file. Each flag reads true until something
 * sets it. The preferences object is fetched again on every access.
 */
package tel.pingme.greendao.manager

import android.content.Context
import tel.pingme.init.PingMeApplication

/**
 * One-time guide flags kept in SharedPreferences.
 */
object UserDataManager {
    private val sp get() = PingMeApplication.mApp.getSharedPreferences("_user_data", Context.MODE_PRIVATE)

    var management_guide: Boolean
        get() = sp.getBoolean("_MANAGEMENT_GUIDE", true)
        set(value) = sp.edit().putBoolean("_MANAGEMENT_GUIDE", value).apply()

    var isManagerGuidePingMe2: Boolean
        get() = sp.getBoolean("_MANAGER_GUIDE_PINGME2", true)
        set(value) = sp.edit().putBoolean("_MANAGER_GUIDE_PINGME2", value).apply()
}
