/*
 * Decides on every read whether the app should stay quiet: the system's silent ringer mode wins,
 * and otherwise the user's scheduled quiet window decides.
 */
package tel.pingme.utils

import android.content.Context
import android.media.AudioManager
import com.blankj.utilcode.util.n_2
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication

object SilentModeChecker {
    val isSilencedNow: Boolean
        get() {
            val audio = PingMeApplication.mApp
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Normal and vibrate modes fall through to the schedule check; only silent mode
            // returns at once.
            when (audio.ringerMode) {
                AudioManager.RINGER_MODE_NORMAL -> n_2.t("Normal mode")
                AudioManager.RINGER_MODE_SILENT -> {
                    n_2.t("Silent mode")
                    return true
                }
                AudioManager.RINGER_MODE_VIBRATE -> n_2.t("Vibrate mode")
            }
            val userSettingsInfo = UserSettingsManager.Companion
            if (userSettingsInfo.isSilentModeSwitch) {
                // Equal start and end count as a window that covers the whole day.
                if (userSettingsInfo.silentStartTime == userSettingsInfo.silentEndTime) {
                    return true
                }

                // When start is after end, the window wraps around: with start 22 and end 7, codes
                // 23 and 3 are silenced but 12 is not. Otherwise the start is exclusive and the
                // end inclusive: with start 9 and end 17, code 17 is silenced but 9 is not.
                return if (userSettingsInfo.silentStartTime > userSettingsInfo.silentEndTime) {
                    !(TimePickerHelper.getCurrentTimeCode() <= userSettingsInfo.silentStartTime && TimePickerHelper.getCurrentTimeCode() > userSettingsInfo.silentEndTime)
                } else {
                    (TimePickerHelper.getCurrentTimeCode() > userSettingsInfo.silentStartTime && TimePickerHelper.getCurrentTimeCode() <= userSettingsInfo.silentEndTime)
                }
            }
            return false
        }
}
