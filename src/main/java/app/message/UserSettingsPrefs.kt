/*
 * Wraps one private SharedPreferences file with typed getters and setters, all as companion
 * members, so callers never create an instance. Each getter reads a fixed key with its own
 * default. Each setter writes through the androidx edit block, which applies changes
 * asynchronously. Two groups, NoticeBuyDataInfo and UserSettingsInfo, map an object field by field
 * to a set of keys in one edit. Per-number and permission entries build their key from the
 * caller's string. The file is looked up again on every access through prefs.
 */
package app.message

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import logging.Logger
import tel.pingme.been.NoticeBuyDataInfo
import tel.pingme.been.UserSettingsInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils

class UserSettingsPrefs {

    companion object {

        /**
         * This re-fetches the file from the application context on each use, so
         * PingMeApplication.mApp must already be set before any member here is called.
         */
        private val prefs: SharedPreferences
            get() = PingMeApplication.mApp.getSharedPreferences("_user_settings_info", Context.MODE_PRIVATE)

        /**
         * Returns the companion itself, so instance.x and a direct call of x reach the same
         * members.
         */
        val instance get() = this

        /**
         * Each read builds a fresh object from the stored keys; changing its fields saves nothing
         * until the object is passed to saveUserSettingsInfo.
         */
        val userSettingsInfo: UserSettingsInfo @JvmName("userSettingsInfo") get() = getUserSettingsInfo()

        // --- Boolean ops ---

        fun getManagerGuidePingme(): Boolean = prefs.getBoolean("manager_guide_pingme", true)
        /**
         * edit without commit = true uses apply(), so the write reaches disk in the background,
         * while reads in the same process see the new value at once.
         */
        fun setManagerGuidePingme(v: Boolean) { prefs.edit { putBoolean("manager_guide_pingme", v) } }

        fun getMessageNewGuide(): Boolean = prefs.getBoolean("message_new_guide_pingme", true)
        fun setMessageNewGuide(v: Boolean) { prefs.edit { putBoolean("message_new_guide_pingme", v) } }

        fun getVerifyGuide(): Boolean = prefs.getBoolean("verify_guide_pingme", true)
        fun setVerifyGuide(v: Boolean) { prefs.edit { putBoolean("verify_guide_pingme", v) } }

        fun setProfileGuide(v: Boolean) { prefs.edit { putBoolean("profile_guide", v) } }

        fun getAgreeAddCloudContact(): Boolean {
            return prefs.getBoolean("user_agree_add_cloud_contact", false)
        }

        fun setAgreeAddCloudContact(v: Boolean) {
            prefs.edit { putBoolean("user_agree_add_cloud_contact", v) }
        }

        fun getAgreeUploadContact(): Boolean {
            return prefs.getBoolean("user_agree_upload_contact", false)
        }

        fun setAgreeUploadContact(v: Boolean) {
            prefs.edit { putBoolean("user_agree_upload_contact", v) }
        }

        fun getChoosePlan(): Boolean = prefs.getBoolean("key_choose_plan", true)
        fun setChoosePlan(v: Boolean) { prefs.edit { putBoolean("key_choose_plan", v) } }

        fun getNumberFragment(): Boolean = prefs.getBoolean("key_number_fragment", true)
        fun setNumberFragment(v: Boolean) { prefs.edit { putBoolean("key_number_fragment", v) } }

        fun getForwardMissedCall(): Boolean {
            return prefs.getBoolean("isForwardMissedCallTag", false)
        }

        fun setForwardMissedCall(v: Boolean) {
            prefs.edit { putBoolean("isForwardMissedCallTag", v) }
        }

        fun getIsFirstUploadContactTag(): Boolean = prefs.getBoolean("isFirstUploadContactTag", true)
        fun setFirstUploadContactTag(v: Boolean) { prefs.edit { putBoolean("isFirstUploadContactTag", v) } }

        fun getShouldGetChatList(): Boolean = prefs.getBoolean("ifShouldGetChatList", true)
        fun setShouldGetChatList(v: Boolean) { prefs.edit { putBoolean("ifShouldGetChatList", v) } }

        fun getCheckoutSystemNotice(): Boolean = prefs.getBoolean("has_checkout_system_notice", false)
        fun setCheckoutSystemNotice(v: Boolean) { prefs.edit { putBoolean("has_checkout_system_notice", v) } }

        fun getBannerNotificationCalling(): Boolean = prefs.getBoolean("key_banner_notification_calling", true)
        fun setBannerNotificationCalling(v: Boolean) { prefs.edit { putBoolean("key_banner_notification_calling", v) } }

        fun getSilentModeSwitch(): Boolean = prefs.getBoolean("silent_mode_switch", false)
        fun setSilentModeSwitch(v: Boolean) { prefs.edit { putBoolean("silent_mode_switch", v) } }

        fun getKeypadGuideWephone(): Boolean = prefs.getBoolean("keypad_guide_wephone", true)

        fun getManagerGuide(): Boolean = prefs.getBoolean("manager_guide", true)

        fun getIsVoiceMail(): Boolean = prefs.getBoolean("is_voice_mail", false)
        fun setIsVoiceMail(v: Boolean) { prefs.edit { putBoolean("is_voice_mail", v) } }

        // --- Int ops ---

        fun getFireBasePushCurrentTag(): Int = prefs.getInt("FireBasePushCurrentTag", 0)
        fun setFireBasePushCurrentTag(tag: Int) { prefs.edit { putInt("FireBasePushCurrentTag", tag) } }

        fun getMissCallCount(): Int = prefs.getInt("miss_call_count", 0)
        fun setMissCallCount(count: Int) { prefs.edit { putInt("miss_call_count", count) } }

        // --- String ops ---

        fun getAppLastCrash(): String = prefs.getString("appLastCrash", "")!!

        fun setAppLastCrash(crash: String) {
            prefs.edit {
                // This reads the committed value, because the open editor's pending changes are
                // not visible until apply. For example, previous "A" and crash "B" store "A\n\nB".
                // A blank previous stores crash alone. A blank crash replaces everything with the
                // blank value, which clears the log.
                val previous = getAppLastCrash()
                if (!FormatUtils.isBlank(previous) && !FormatUtils.isBlank(crash)) {
                    putString("appLastCrash", "$previous\n\n$crash")
                } else {
                    putString("appLastCrash", crash)
                }
            }
        }

        fun getSilentStartTime(): String = prefs.getString("silent_start_time", "0000")!!
        fun setSilentStartTime(time: String) { prefs.edit { putString("silent_start_time", time) } }

        fun getSilentEndTime(): String = prefs.getString("silent_end_time", "0000")!!
        fun setSilentEndTime(time: String) { prefs.edit { putString("silent_end_time", time) } }

        fun getMySelectLanguage(): String = prefs.getString("mySelectLanguage", "") ?: ""
        fun setMySelectLanguage(lang: String) { prefs.edit { putString("mySelectLanguage", lang) } }

        fun getMyLastUpDataSmsListDate(): String {
            val raw = prefs.getString("myLastUpDataSmsListDate", "")!!
            // Only non-blank values go through convertToUtcTime, and the setter stores its
            // argument unchanged, so a conversion happens only when the value is read back.
            return if (!FormatUtils.isBlank(raw)) {
                FormatUtils.convertToUtcTime(raw)
            } else {
                ""
            }
        }

        fun setMyLastUpDataSmsListDate(date: String) {
            prefs.edit { putString("myLastUpDataSmsListDate", date) }
        }

        fun getLastShowNoticeToGrade(): String {
            // The default "1990-01-01" makes a first run fall into the branch that offers the
            // hint.
            val dateStr = prefs.getString("last_show_notice_to_grade_", "1990-01-01")!!
            // The rating hint is only offered when the stored date sorts before the reference date
            val cmp = dateStr.compareTo(FormatUtils.previousMonthDate(FormatUtils.getCurrentDate()))
            if (cmp < 0) {
                val configDao = PingMeApplication.mApp.cacheDaoManager.configDao()
                val text = configDao.ratingHint
                // The hint is returned only when the config holds non-blank text and the Google
                // Play Store package is installed. Every other path returns "".
                if (!FormatUtils.isBlank(text) && DeviceHelper.isAppInstalled("com.android.vending")) {
                    return text
                }
                return ""
            }
            return ""
        }

        /**
         * This writes the same key that getUserSettingsInfo reads as LAST_CHECK_IN_TIME. Saving an
         * older UserSettingsInfo object afterwards overwrites this timestamp.
         */
        fun onCheckInConfirmed() { prefs.edit { putLong("_LAST_CHECK_IN_TIME", System.currentTimeMillis()) } }

        fun setLastShowNoticeToGrade() {
            // Storing today's date keeps getLastShowNoticeToGrade returning "" until its reference
            // date sorts after this one.
            val dateStr = FormatUtils.getCurrentDate()
            prefs.edit { putString("last_show_notice_to_grade_", dateStr) }
        }

        // --- Batch data ops ---

        fun getNoticeBuyDataInfo(): NoticeBuyDataInfo {
            val sp = prefs
            // A missing key yields 0, "" or false for its field, so a fresh install gets an
            // all-zero object.
            val info = NoticeBuyDataInfo()
            info.callCount = sp.getInt("callCount", 0)
            info.textCount = sp.getInt("textCount", 0)
            info.checkinCount = sp.getInt("checkinCount", 0)
            info.clickLater = sp.getInt("clickLater", 0)
            info.clickGetIt = sp.getInt("clickGetIt", 0)
            info.hasShowDate = sp.getString("hasShowDate", "") ?: ""
            info.hasShownTextCount = sp.getInt("hasShownTextCount", 0)
            info.hasShowIntroducing = sp.getBoolean("hasShowIntroducing", false)
            info.hasShowToBuyData = sp.getBoolean("hasShowToBuyData", false)
            return info
        }

        fun saveNoticeBuyDataInfo(info: NoticeBuyDataInfo) {
            // All nine keys go into one editor, so they are applied together, and a reader never
            // sees half of an update.
            prefs.edit {
                putInt("callCount", info.callCount)
                putInt("textCount", info.textCount)
                putInt("checkinCount", info.checkinCount)
                putInt("clickLater", info.clickLater)
                putInt("clickGetIt", info.clickGetIt)
                putString("hasShowDate", info.hasShowDate)
                putInt("hasShownTextCount", info.hasShownTextCount)
                putBoolean("hasShowIntroducing", info.hasShowIntroducing)
                putBoolean("hasShowToBuyData", info.hasShowToBuyData)
            }
        }

        // --- UserSettingsInfo ops ---

        fun getUserSettingsInfo(): UserSettingsInfo {
            val sp = prefs
            val result = UserSettingsInfo()
            // When no country has been chosen yet, the country code from AppConfigHolder.config is
            // returned, and it is not written back.
            result.MY_SELECT_COUNTRY = sp.getString("_MY_SELECT_COUNTRY", AppConfigHolder.config.COUNTRYCODE)!!
            // The key "_INVITE_GIT" is kept as written in both the reader and the saver. Renaming
            // it in one place only would lose stored values.
            result.INVITE_GIF = sp.getString("_INVITE_GIT", "0")!!
            result.INVITER_TIP = sp.getString("_INVITER_TIP", "")!!
            result.LAST_CHECK_IN_TIME = sp.getLong("_LAST_CHECK_IN_TIME", 0)
            result.SHOULD_REMAIN_TO_CHECKIN = sp.getBoolean("_SHOULD_REMAIN_TO_CHECKIN", true)
            result.MY_CALLER_ID = sp.getString("_MY_CALLER_ID", "")!!
            result.SET_ANONYMOUS = sp.getBoolean("_SET_ANONYMOUS", false)
            Logger.debug("getUserSettingsInfo -> $result")
            return result
        }

        fun saveUserSettingsInfo(info: UserSettingsInfo) {
            // Every field is written, including LAST_CHECK_IN_TIME, so the object passed in should
            // come from a fresh getUserSettingsInfo call. Otherwise a newer onCheckInConfirmed
            // value is replaced.
            prefs.edit {
                putString("_MY_SELECT_COUNTRY", info.MY_SELECT_COUNTRY)
                putString("_INVITE_GIT", info.INVITE_GIF)
                putString("_INVITER_TIP", info.INVITER_TIP)
                putLong("_LAST_CHECK_IN_TIME", info.LAST_CHECK_IN_TIME)
                putBoolean("_SHOULD_REMAIN_TO_CHECKIN", info.SHOULD_REMAIN_TO_CHECKIN)
                putString("_MY_CALLER_ID", info.MY_CALLER_ID)
                putBoolean("_SET_ANONYMOUS", info.SET_ANONYMOUS)
                // This log line runs while the editor is still open, before apply.
                Logger.debug("saveUserSettingsInfo -> $info")
            }
        }

        // --- Per-number and permission ops ---

        fun getNumberSetting(numberString: String): Int {
            // 114 is returned whenever nothing has been stored for this number.
            return getNumberSetting(numberString, 114)
        }

        fun getNumberSetting(numberString: String, defaultValue: Int): Int {
            // The key is the number with "_" appended, for example "12345" becomes "12345_". These
            // entries share the file with every other setting here.
            return prefs.getInt(numberString + "_", defaultValue)
        }

        fun saveNumberSetting(numberString: String, setInt: Int) {
            prefs.edit {
                putInt(numberString + "_", setInt)
            }
        }

        fun getPermission(key: String): Boolean {
            // Permissions default to false, and savePermission can only set them to true. For
            // example, key "camera" is stored as "permission_camera".
            return prefs.getBoolean("permission_$key", false)
        }

        fun savePermission(key: String) {
            prefs.edit { putBoolean("permission_$key", true) }
        }
    }
}
