/*
 * Decides whether an incoming call should stay silent. It combines the system ringer mode with a
 * user-set silent period from UserSettingsPrefs. Silent ringer mode always wins. Vibrate and
 * normal modes fall through to the user setting, which counts only while its switch is on.
 */
package tel.pingme.utils

import android.content.Context
import android.media.AudioManager
import com.blankj.utilcode.util.LogUtils
import app.message.UserSettingsPrefs
import tel.pingme.init.PingMeApplication

/**
 * 判断手机是否处于静音模式
 */
object RingerModeChecker {
    fun isQuietMode(): Boolean {
        val mAudioManager =
            PingMeApplication.mApp
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (mAudioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {
                LogUtils.t("Silent mode")
                return true
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                LogUtils.t("Vibrate mode")
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                LogUtils.t("Normal mode")
            }
        }
        val settings=UserSettingsPrefs

        if (settings.getSilentModeSwitch()) {
            // Equal start and end codes mean the silent period covers the whole day.
            if (settings.getSilentStartTime() == settings.getSilentEndTime()) {
                return true
            } else if (settings.getSilentStartTime() > settings.getSilentEndTime()) {
                if (TimePickerHelper
                        .getCurrentTimeCode() <= settings.getSilentStartTime() && TimePickerHelper
                        .getCurrentTimeCode() > settings.getSilentEndTime()
                ) {
                    return false

                }
            } else {

                // With start 20 and end 100, only codes above 20 and up to 100 count as quiet.
                if (TimePickerHelper
                        .getCurrentTimeCode() <= settings.getSilentStartTime() || TimePickerHelper
                        .getCurrentTimeCode() > settings.getSilentEndTime()
                ) {
                    return false
                }
            }
            return true
        }
        return false

    }
}
