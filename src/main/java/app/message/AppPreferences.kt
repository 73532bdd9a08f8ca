/*
 * Keeps app-wide boolean flags in a private SharedPreferences file, which is looked up again on
 * every access.
 */
package app.message

import android.content.Context
import tel.pingme.init.PingMeApplication

/**
 * App-wide flags kept in SharedPreferences.
 */
object AppPreferences {
    private val sp get() = PingMeApplication.mApp.getSharedPreferences("_app_preferences", Context.MODE_PRIVATE)

    /**
     * Reads false until set; writes use apply(), so they are saved in the background.
     */
    var teamNoticeHidden: Boolean
        get() = sp.getBoolean("_TEAM_NOTICE_HIDDEN", false)
        set(value) = sp.edit().putBoolean("_TEAM_NOTICE_HIDDEN", value).apply()
}
