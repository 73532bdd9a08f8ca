/*
 * Keeps the app's per-user settings and flags as key/value pairs in one private SharedPreferences
 * file named by KEY_CONFIG_PREFS_CLIENT, reached through PingMeApplication.mApp. Each getter and
 * setter reopens that file by name, reads one key with a default, or writes through an editor
 * finished with apply(). Two pairs of methods move whole objects: UserSettingsInfo and
 * NoticeBuyDataInfo are each read from, and saved to, a fixed set of keys. Every key, including
 * those built from order ids, phone numbers and permission names, shares the same file. That makes
 * the key strings the only thing that keeps one value apart from another.
 */
package tel.pingme.greendao.manager

import android.content.Context
import android.content.SharedPreferences
import logging.Logger
import tel.pingme.been.NoticeBuyDataInfo
import tel.pingme.been.UserSettingsInfo
import tel.pingme.init.PingMeApplication
import util.StringUtils
import tel.pingme.utils.ToastUtils2

/**
 * Has no instance state. Every member is in the companion object, so callers use the class name,
 * and all state is the preferences file itself.
 */
class UserSettingsManager {
    companion object {

        /**
         * The name of the preferences file, not a key inside it. Every method below opens this
         * same file, so renaming it would make all saved values look unset and every getter would
         * return its default.
         */
        private const val KEY_CONFIG_PREFS_CLIENT = "_user_settings_info"

        val instance get() = this

        val userSettingsInfo: UserSettingsInfo @JvmName("userSettingsInfo") get() = getUserSettingsInfo()

        /**
         * Builds a fresh UserSettingsInfo on every call by reading ten keys, each with its own
         * default. Changes made to the returned object are not stored until saveUserSettingsInfo
         * is called with it.
         */
        fun getUserSettingsInfo(): UserSettingsInfo {
            val userSettingsInfo = UserSettingsInfo()
            val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            )
            // If no country has been saved, the default comes from
            // SystemInfoStore.systemInfo.COUNTRYCODE. If that default is null, getString returns
            // null and the !! throws, so COUNTRYCODE must be non-null until a country is saved.
            userSettingsInfo.MY_SELECT_COUNTRY = sp.getString(
                "_MY_SELECT_COUNTRY",
                SystemInfoStore.systemInfo.COUNTRYCODE
            )!!
            // The key string "_INVITE_GIT" is read into the INVITE_GIF field. saveUserSettingsInfo
            // writes the same key, and the two strings must stay identical or the value will not
            // round-trip.
            userSettingsInfo.INVITE_GIF = sp.getString("_INVITE_GIT", "0")!!
            userSettingsInfo.INVITER_TIP = sp.getString("_INVITER_TIP", "")!!
            // Both timestamps default to 0 when they have never been saved. A caller comparing
            // against them sees 0 as earlier than any real time value.
            userSettingsInfo.LAST_CHECK_IN_TIME = sp.getLong("_LAST_CHECK_IN_TIME", 0)
            userSettingsInfo.LAST_SHOW_PROFILE_DIALOG =
                sp.getLong("_LAST_SHOW_PROFILE_DIALOG", 0)
            // Defaults to true, unlike the other booleans in this object, so a fresh install reads
            // as true until false is saved.
            userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN =
                sp.getBoolean("_SHOULD_REMAIN_TO_CHECKIN", true)
            userSettingsInfo.MY_CALLER_ID = sp.getString("_MY_CALLER_ID", "")!!
            userSettingsInfo.MY_CALLER_ID_TEL_CODE = sp.getString("_MY_CALLER_ID_TEL_CODE", "")!!
            userSettingsInfo.SET_ANONYMOUS = sp.getBoolean("_SET_ANONYMOUS", false)
            userSettingsInfo.IS_HOSTING = sp.getBoolean("_IS_HOSTING", false)
            return userSettingsInfo
        }

        /**
         * Writes every field of info in one editor and one apply(), so the ten values are updated
         * together rather than one at a time. Each key here must match the key read in
         * getUserSettingsInfo, since that is the only reader shown for them.
         */
        fun saveUserSettingsInfo(info: UserSettingsInfo) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("_MY_SELECT_COUNTRY", info.MY_SELECT_COUNTRY)
            editor.putString("_INVITE_GIT", info.INVITE_GIF)
            editor.putString("_INVITER_TIP", info.INVITER_TIP)
            editor.putLong("_LAST_CHECK_IN_TIME", info.LAST_CHECK_IN_TIME)
            editor.putLong("_LAST_SHOW_PROFILE_DIALOG", info.LAST_SHOW_PROFILE_DIALOG)
            editor.putBoolean("_SHOULD_REMAIN_TO_CHECKIN", info.SHOULD_REMAIN_TO_CHECKIN)
            editor.putString("_MY_CALLER_ID", info.MY_CALLER_ID)
            editor.putString("_MY_CALLER_ID_TEL_CODE", info.MY_CALLER_ID_TEL_CODE)
            editor.putBoolean("_SET_ANONYMOUS", info.SET_ANONYMOUS)
            editor.putBoolean("_IS_HOSTING", info.IS_HOSTING)
            // Logs the whole object through its toString, so whatever that includes, such as the
            // caller id fields, reaches the debug log.
            Logger.debug("saveUserSettingsInfo -> $info")
            // apply() updates the in-memory copy at once, so a getUserSettingsInfo call right
            // after sees the new values. The disk write finishes later in the background, and no
            // result or error comes back to the caller.
            editor.apply()
        }

        /**
         * Reads and writes "keypad_guide_wephone", defaulting to true until a value is set. This
         * key is separate from "keypad_guide" used by isKeypadGuide.
         */
        var isKeypadGuideWephone: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("keypad_guide_wephone", true)
            }
            set(value) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("keypad_guide_wephone", value)
                editor.apply()
            }
        /**
         * Read-only property whose setter is the separate setManagerGuidePingMe. Its key
         * "manager_guide_pingme" is distinct from "manager_guide" and "manager_guidePingMe2", so
         * the three flags change independently.
         */
        val isManagerGuidePingMe: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("manager_guide_pingme", true)
            }


        fun recordCheckIn() {
            val info = getUserSettingsInfo()
            info.LAST_CHECK_IN_TIME = System.currentTimeMillis()
            saveUserSettingsInfo(info)
        }

        fun isCallInTipEnabled(): Boolean =
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .getBoolean("call_in_tip", true)

        fun setCallInTipEnabled(value: Boolean) {
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .edit().putBoolean("call_in_tip", value).apply()
        }

        fun isShowNumberGuide(): Boolean =
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .getBoolean("number_guide", true)

        fun setShowNumberGuide(value: Boolean) {
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .edit().putBoolean("number_guide", value).apply()
        }

        fun shouldShowGuide(): Boolean =
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .getBoolean("message_guide", true)

        fun setShouldShowGuide(value: Boolean) {
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .edit().putBoolean("message_guide", value).apply()
        }

        fun isInviteRequired(): Boolean =
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .getBoolean("invite_required", false)

        fun setRegisterFlag(value: Boolean) {
            PingMeApplication.mApp.getSharedPreferences(KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE)
                .edit().putBoolean("register_flag", value).apply()
        }

        fun setManagerGuidePingMe(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("manager_guide_pingme", value)
            editor.apply()
        }

        /**
         * Alias with no key of its own. It returns whatever isVerifyGuidePingMe reads, so
         * setVerifyGuidePingMe changes both.
         */
        val isVerifyGuide: Boolean
            get() = isVerifyGuidePingMe

        val isVerifyGuidePingMe: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("verify_guide_pingme", true)
            }

        fun setVerifyGuidePingMe(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("verify_guide_pingme", value)
            editor.apply()
        }

        /**
         * Defaults to false, so cloud-contact consent counts as not given until true is written.
         * This is a different key from "user_agree_upload_contact" used by
         * isUserAgreeUploadContact.
         */
        val isUserAgreeAddCloudContact: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("user_agree_add_cloud_contact", false)
            }

        fun setUserAgreeAddCloudContact(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("user_agree_add_cloud_contact", value)
            editor.apply()
        }

        /**
         * Defaults to true until setFirstUploadContactTag writes a value. Nothing here flips it on
         * its own, so the caller must clear it after the first upload.
         */
        val isFirstUploadContactTag: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("isFirstUploadContactTag", true)
            }

        fun setFirstUploadContactTag(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("isFirstUploadContactTag", value)
            editor.apply()
        }

        // 读取后即清除标记，只返回一次 true
        fun consumeFirstVisitProfileFragment(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            // Defaults to true, so on a fresh install the first call returns true and stores
            // false, and every later call returns false. No method in this class writes true back
            // to this key.
            val result = sharedPref.getBoolean("isFirstVisitProfileFragmentPingMe", true)
            if (result) {
                sharedPref.edit().putBoolean("isFirstVisitProfileFragmentPingMe", false).apply()
            }
            return result
        }

        /**
         * Stores an int under "FireBasePushCurrentTag". getFirebasePushCurrentTag returns 0 until
         * this has been called.
         */
        fun setFirebasePushCurrentTag(version: Int) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putInt("FireBasePushCurrentTag", version)
            editor.apply()
        }

        fun getFirebasePushCurrentTag(): Int {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getInt("FireBasePushCurrentTag", 0)
        }

        /**
         * Only a reader is here. It returns "" both when the key is missing and, through the elvis
         * fallback, if getString yields null.
         */
        fun getGtToken(): String {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getString("gtToken", "") ?: ""
        }

        // 记录尚未验证的 Google Play 购买订单
        fun putNonVerifyGooglePurchase(orderId: String) {
            try {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                // The order id itself is the key, in the same file as every fixed key, and the
                // value is the time string from StringUtils.currentTimeString() at the moment of
                // recording. A second call with the same id overwrites the earlier time.
                editor.putString(orderId, StringUtils.currentTimeString())
                editor.apply()
            } catch (e: Exception) {
                Logger.error("putNonVerfifyGooglePurchaseByOrderId exception " + e.message)
            }
        }

        /**
         * Returns the stored time string for orderId, or "" when the id was never recorded or was
         * removed. It also returns "" when reading fails, for example with a ClassCastException if
         * that key holds a non-string value, so an empty result cannot tell these cases apart.
         */
        fun getNonVerifyGooglePurchase(orderId: String): String {
            try {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getString(orderId, "") ?: ""
            } catch (e: Exception) {
                Logger.error("getNonVerfifyGooglePurchaseByOrderId exception " + e.message)
            }
            return ""
        }

        /**
         * Deletes the record for orderId. Removing an id that was never stored leaves the file
         * unchanged, and any failure is only logged.
         */
        fun removeNonVerifyGooglePurchase(orderId: String) {
            try {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.remove(orderId)
                editor.apply()
            } catch (e: Exception) {
                Logger.error("removeNonVerfifyGooglePurchaseByOrderId exception " + e.message)
            }
        }

        /**
         * Returns the accumulated crash text, or "" if none has been saved. The !! is reached only
         * with a non-null default, since a missing key yields "".
         */
        val appLastCrash: String
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getString("appLastCrash", "")!!
            }

        /**
         * Appends crash to the stored text with a blank line between entries. For example, stored
         * "A" plus crash "B" becomes "A\n\nB", while an empty store becomes just "B". Nothing here
         * trims or limits the total length.
         */
        fun appendAppLastCrash(crash: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            // Reads the current text before writing. apply() updates memory at once, so
            // back-to-back appends on one thread each see the previous entry.
            val lastCrash = appLastCrash
            if (!StringUtils.isEmpty(lastCrash)) {
                editor.putString("appLastCrash", lastCrash + "\n\n" + crash)
            } else {
                editor.putString("appLastCrash", crash)
            }
            editor.apply()
        }

        /**
         * The getter and setter are not symmetric. set stores the raw string d, but get returns
         * StringUtils.formatDate applied to it, or "" when nothing is stored. Reading back after a
         * set therefore gives the formatted form, not the value that was written.
         */
        var formattedLastSmsListDate: String
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                val time = sharedPref.getString("myLastUpDataSmsListDate", "")!!
                return if (!StringUtils.isEmpty(time)) {
                    StringUtils.formatDate(time)
                } else ""
            }
            set(d) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putString("myLastUpDataSmsListDate", d)
                editor.apply()
            }

        /**
         * Backed by the key "setSetPhoneGetBounce", which setPhoneGetBounce also uses. It defaults
         * to false.
         */
        val isPhoneGetBounce: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("setSetPhoneGetBounce", false)
            }

        fun setPhoneGetBounce(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("setSetPhoneGetBounce", value)
            editor.apply()
        }

        /**
         * Reads the key "InviteBunus", which setInviteBonus writes. It returns "" until a bonus
         * string has been stored.
         */
        fun getInviteBonus(): String {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getString("InviteBunus", "")!!
        }

        fun setInviteBonus(bns: String) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("InviteBunus", bns)
            editor.apply()
        }

        /**
         * Defaults to true, so this setting counts as on until false is written.
         */
        var isBannerNotificationCalling: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("key_banner_notification_calling", true)
            }
            set(value) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("key_banner_notification_calling", value)
                editor.apply()
            }
        /**
         * Defaults to true until the setter writes false.
         */
        var isChoosePlan: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("key_choose_plan", true)
            }
            set(b) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("key_choose_plan", b)
                editor.apply()
            }
        /**
         * The PingMe and Wephone message-guide flags use separate keys and both default to true.
         * Setting one has no effect on the other or on the contact-guide key below.
         */
        val isMessageNewGuidePingMe: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("message_new_guide_pingme", true)
            }

        fun setMessageNewGuidePingMe(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("message_new_guide_pingme", value)
            editor.apply()
        }

        val isMessageNewGuideWephone: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("message_new_guide_wephone", true)
            }

        fun setMessageNewGuideWephone(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("message_new_guide_wephone", value)
            editor.apply()
        }

        val isMessageNewContactGuideWephone: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("message_new_contact_guide_wephone", true)
            }

        fun setMessageNewContactGuideWephone(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("message_new_contact_guide_wephone", value)
            editor.apply()
        }

        /**
         * Defaults to false and is set only through markUserNumberInfoUpdateDialogVerified. No
         * method here writes false, so once marked it stays true while the preferences file is
         * kept.
         */
        val isUserNumberInfoUpdateDialogVerified: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean(
                    "UserNumberInfoUpdateNewFetureDialogVerification",
                    false
                )
            }

        fun markUserNumberInfoUpdateDialogVerified() {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("UserNumberInfoUpdateNewFetureDialogVerification", true)
            editor.apply()
        }

        /**
         * Writes true to a different key, ending in "Virtual", from the one that
         * isUserNumberInfoUpdateDialogVerified reads. Calling it does not change that getter's
         * result.
         */
        fun markUserNumberInfoUpdateDialogVirtual() {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("UserNumberInfoUpdateNewFetureDialogVirtual", true)
            editor.apply()
        }

        /**
         * Backed by "keypad_guide", defaulting to true. It is independent of isKeypadGuideWephone.
         */
        var isKeypadGuide: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("keypad_guide", true)
            }
            set(value) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("keypad_guide", value)
                editor.apply()
            }

        /**
         * Reads "manager_guide", defaulting to true. setManagerGuide writes this same key.
         */
        fun isManagerGuide(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getBoolean("manager_guide", true)
        }

        /**
         * Writes "contact_guide". No reader for that key is in this class.
         */
        fun setContactGuide(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("contact_guide", value)
            editor.apply()
        }

        fun setManagerGuide(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("manager_guide", value)
            editor.apply()
        }

        /**
         * Backed by "profile_guide", defaulting to true until the setter writes false.
         */
        var isProfileGuide: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("profile_guide", true)
            }
            set(b) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("profile_guide", b)
                editor.apply()
            }
        /**
         * Defaults to true until setRecentRecordGuideWephone writes a value.
         */
        val isRecentRecordGuideWephone: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("recent_record_guide_wephone", true)
            }

        fun setRecentRecordGuideWephone(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("recent_record_guide_wephone", value)
            editor.apply()
        }

        /**
         * Reads "key_number_fragment", defaulting to true. setKeyNumberFragment writes the same
         * key.
         */
        fun isKeyNumberFragment(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getBoolean("key_number_fragment", true)
        }

        fun setKeyNumberFragment(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("key_number_fragment", value)
            editor.apply()
        }


        /**
         * Stores the flag under "is_voice_mail". isVoiceMail reads it back with a default of
         * false.
         */
        fun setVoiceMail(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("is_voice_mail", value)
            editor.apply()
        }

        fun isVoiceMail(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getBoolean("is_voice_mail", false)
        }

        /**
         * Stores the flag under "isForwardMissedCallTag". isForwardMissedCall returns false until
         * this has been called.
         */
        fun setForwardMissedCall(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("isForwardMissedCallTag", value)
            editor.apply()
        }

        fun isForwardMissedCall(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getBoolean("isForwardMissedCallTag", false)
        }

        /**
         * Replaces the stored count rather than adding to it. A caller that wants to increment
         * must read missCallCount first and then write the sum.
         */
        fun setMissCallCount(count: Int) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putInt("miss_call_count", count)
            editor.apply()
        }

        /**
         * Returns 0 until setMissCallCount has been called.
         */
        val missCallCount: Int
            get() = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).getInt("miss_call_count", 0)

        /**
         * Both silent-mode times are stored as plain strings, and each returns "0000" until a
         * value is set. Any string is accepted, so the format depends entirely on the callers.
         */
        var silentStartTime: String
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getString("silent_start_time", "0000")!!
            }
            set(time) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putString("silent_start_time", time)
                editor.apply()
            }

        var silentEndTime: String
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getString("silent_end_time", "0000")!!
            }
            set(time) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putString("silent_end_time", time)
                editor.apply()
            }

        /**
         * Defaults to false. It is stored apart from the start and end times, so switching it
         * leaves those times as they were.
         */
        var isSilentModeSwitch: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("silent_mode_switch", false)
            }
            set(value) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("silent_mode_switch", value)
                editor.apply()
            }

        // 读取后即清除标记，只返回一次 true
        fun shouldShowUnlockExclusiveRewards(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            // Unlike consumeFirstVisitProfileFragment, this defaults to false. It returns true
            // only after setShowUnlockExclusiveRewards(true), and then once. For example,
            // set(true) makes the next call return true and reset the flag, and the call after
            // that returns false.
            val result = sharedPref.getBoolean("shouldShowUnlockExclusiveRewards", false)
            if (result) {
                sharedPref.edit().putBoolean("shouldShowUnlockExclusiveRewards", false).apply()
            }
            return result
        }

        fun setShowUnlockExclusiveRewards(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("shouldShowUnlockExclusiveRewards", value)
            editor.apply()
        }

        /**
         * Overwrites the count. getShowProfileCount returns 0 until this has been called.
         */
        fun setShowProfileCount(count: Int) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putInt("show_profile_count", count)
            editor.apply()
        }

        fun getShowProfileCount(): Int {
            return PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).getInt("show_profile_count", 0)
        }

        /**
         * Backed by "manager_guidePingMe2", a key separate from isManagerGuidePingMe's, and
         * defaults to true.
         */
        val isManagerGuidePingMe2: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("manager_guidePingMe2", true)
            }


        fun setManagerGuidePingMe2(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("manager_guidePingMe2", value)
            editor.apply()
        }

        /**
         * Returns "" when no language has been chosen, so callers can treat empty as "use the
         * default".
         */
        fun getSelectedLanguage(): String {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getString("mySelectLanguage", "") ?: ""
        }

        fun setSelectedLanguage(s: String) {
            val editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("mySelectLanguage", s)
            editor.apply()
        }

        /**
         * Delegates with 114 as the fallback line when nothing is stored for number.
         */
        fun getLineForNumber(number: String): Int {
            return getLineForNumberOrDefault(number, 114)
        }

        /**
         * The key is the number followed by an underscore, for example "123" becomes "123_". The
         * number is not normalised, so different spellings of the same number get separate
         * entries.
         */
        fun getLineForNumberOrDefault(number: String, defaultLine: Int): Int {
            return PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).getInt(number + "_", defaultLine)
        }

        /**
         * Writes under the same number + "_" key that getLineForNumberOrDefault reads. These keys
         * sit in the same file as every fixed key above.
         */
        fun setLineForNumber(number: String, standardLine: Int) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putInt(number + "_", standardLine)
            editor.apply()
        }

        /**
         * Writes all nine NoticeBuyDataInfo fields in one apply(). The keys have no prefix and
         * live in the shared file, and they must match those read in getNoticeBuyData.
         */
        fun saveNoticeBuyData(info: NoticeBuyDataInfo) {
            val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            )
            val editor = sp.edit()
            editor.putInt("callCount", info.callCount)
            editor.putInt("textCount", info.textCount)
            editor.putInt("checkinCount", info.checkinCount)
            editor.putInt("clickLater", info.clickLater)
            editor.putInt("clickGetIt", info.clickGetIt)
            editor.putString("hasShowDate", info.hasShowDate)
            editor.putInt("hasShownTextCount", info.hasShownTextCount)
            editor.putBoolean("hasShowIntroducing", info.hasShowIntroducing)
            editor.putBoolean("hasShowToBuyData", info.hasShowToBuyData)
            editor.apply()
        }

        /**
         * Builds a new NoticeBuyDataInfo from stored values. Counters default to 0, hasShowDate to
         * "", and both flags to false, so an empty store yields an all-zero, all-false object.
         */
        fun getNoticeBuyData(): NoticeBuyDataInfo {
            val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            )
            val noticeBuyDataInfo = NoticeBuyDataInfo()
            noticeBuyDataInfo.callCount = sp.getInt("callCount", 0)
            noticeBuyDataInfo.textCount = sp.getInt("textCount", 0)
            noticeBuyDataInfo.checkinCount = sp.getInt("checkinCount", 0)
            noticeBuyDataInfo.clickLater = sp.getInt("clickLater", 0)
            noticeBuyDataInfo.clickGetIt = sp.getInt("clickGetIt", 0)
            noticeBuyDataInfo.hasShowDate = sp.getString("hasShowDate", "") ?: ""
            noticeBuyDataInfo.hasShownTextCount = sp.getInt("hasShownTextCount", 0)
            noticeBuyDataInfo.hasShowIntroducing = sp.getBoolean("hasShowIntroducing", false)
            noticeBuyDataInfo.hasShowToBuyData = sp.getBoolean("hasShowToBuyData", false)
            return noticeBuyDataInfo
        }

        fun isUserAgreeUploadContact(): Boolean {
            val sharedPref =
                (PingMeApplication.mApp).getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
            return sharedPref.getBoolean("user_agree_upload_contact", false)
        }

        fun setUserAgreeUploadContact(value: Boolean) {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean("user_agree_upload_contact", value)
            editor.apply()
        }

        /**
         * Reads only a flag this class stored earlier; it never asks the system about the
         * permission. The key is "permission_" plus the name, so "android.permission.CAMERA" is
         * looked up as "permission_android.permission.CAMERA".
         */
        fun isPermissionGranted(permission: String): Boolean {
            val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            )
            return sp.getBoolean("permission_$permission", false)
        }

        /**
         * Only ever writes true. No method in this class clears these permission flags.
         */
        fun markPermissionGranted(permission: String) {
            val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            )
            val edit: SharedPreferences.Editor = sp.edit()
            edit.putBoolean("permission_$permission", true)
            edit.apply()
        }

        /**
         * Defaults to false until the setter writes a value.
         */
        var isHasCheckoutSystemNotice: Boolean
            get() {
                val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
                return sp.getBoolean("has_checkout_system_notice", false)
            }
            set(bool) {
                val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
                val edit: SharedPreferences.Editor = sp.edit()
                edit.putBoolean("has_checkout_system_notice", bool)
                edit.apply()
            }
        /**
         * Defaults to true, so the chat list counts as needing a fetch until false is written.
         */
        var isShouldGetChatList: Boolean
            get() {
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT,
                        Context.MODE_PRIVATE
                    )
                return sharedPref.getBoolean("ifShouldGetChatList", true)
            }
            set(b) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("ifShouldGetChatList", b)
                editor.apply()
            }

        // 今天尚未提示过且安装了 Google Play 时返回评分提示，否则返回空串
        val noticeToGradeHint: String
            get() {
                // Starts as "" and is replaced only when both checks below pass, so every other
                // path returns the empty string.
                var hint = ""
                val sharedPref =
                    (PingMeApplication.mApp).getSharedPreferences(
                        KEY_CONFIG_PREFS_CLIENT, Context.MODE_PRIVATE
                    )
                // "1990-01-01" stands in when no date has ever been stored, so on first use the
                // hint is eligible.
                val lastShowDate =
                    sharedPref.getString("last_show_notice_to_grade_", "1990-01-01")
                // compareTo is a plain string comparison. The stored date sorts below today's
                // formatted date only if both use the same fixed-width year-month-day layout, as
                // the default does. The getString default makes lastShowDate non-null, so the !!
                // holds.
                val valid = lastShowDate!!.compareTo(StringUtils.formatDay(StringUtils.today())) < 0
                if (valid) {
                    val notice: String = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().ratingHint
                    // The hint is used only when the configured ratingHint is non-empty and the
                    // Google Play store package "com.android.vending" is installed.
                    if (!StringUtils.isEmpty(notice) && ToastUtils2.isPackageInstalled("com.android.vending")) {
                        hint = notice
                    }
                }
                return hint
            }

        /**
         * Stores StringUtils.today() as the last-shown date, which the noticeToGradeHint getter
         * compares against StringUtils.formatDay(StringUtils.today()). The two must sort alike for
         * the hint to be suppressed for the rest of the day.
         */
        fun setNoticeToGradeHintShowed() {
            val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                KEY_CONFIG_PREFS_CLIENT,
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("last_show_notice_to_grade_", StringUtils.today())
            editor.apply()
        }

        /**
         * Defaults to false until the setter writes true.
         */
        var hasShowCheckInDailyGuideView: Boolean
            get() {
                val sp: SharedPreferences = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                )
                return sp.getBoolean("hasShowCheckInDailyGuideView", false)
            }
            set(bool) {
                val editor: SharedPreferences.Editor = PingMeApplication.mApp.getSharedPreferences(
                    KEY_CONFIG_PREFS_CLIENT,
                    Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("hasShowCheckInDailyGuideView", bool)
                editor.apply()
            }
    }
}
