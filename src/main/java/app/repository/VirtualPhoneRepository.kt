/*
 * Fetches the user's virtual phone list and reconciles it with the local caller-ID settings.
 * Forward and voicemail flags returned by the server are synced into UserSettingsPrefs.
 * selectIndex assumes this ordering: the user's own phone first if one is bound, then the virtual
 * phones, then the anonymous option. The open methods let subclasses such as AppNumberRepository
 * reuse this flow.
 */
package app.repository

import android.text.TextUtils
import com.blankj.utilcode.util.o_2
import io.reactivex.Observable
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils

open class VirtualPhoneRepository {

    /**
     * Handles three caller-ID cases: none stored and not anonymous, an ID stored, or anonymous.
     * For example, with an own phone and 3 virtual phones, matching the second virtual phone gives
     * selectIndex 2, and anonymous gives 4.
     */
    private fun applyPhoneSettings(phoneList: VirtualPhoneListVO): VirtualPhoneListVO {
        val me = PingMeApplication.mApp.userSessionManager.queryUser()
        val hasOwnPhone = !FormatUtils.helper.isBlank(me.phone)
        if (!FormatUtils.helper.isBlank(me.phone)) {
            phoneList.myOwnPhone = "(+${me.teleCode})${me.nativePhone}"
        }
        phoneList.myOwnHint = ResourceUtils.helper.getString2(R.string.my_real_mobile)

        // A status of 0 means disabled; any other value counts as enabled.
        if (0 == phoneList.forwardStatus) {
            UserSettingsPrefs.setForwardMissedCall(false)
        } else {
            UserSettingsPrefs.setForwardMissedCall(true)
        }
        if (0 == phoneList.voicemailStatus) {
            UserSettingsPrefs.setIsVoiceMail(false)
        } else {
            UserSettingsPrefs.setIsVoiceMail(true)
        }

        val settings = UserSettingsPrefs.getUserSettingsInfo()
        val hasCallerId = !FormatUtils.helper.isBlank(settings.MY_CALLER_ID)
        // When no caller ID has been chosen yet, the own phone wins if one is bound, then the
        // first virtual phone, then anonymous. Index 0 points at whichever was picked.
        if (!hasCallerId && !settings.SET_ANONYMOUS) {
            // Settings are blank and not set anonymous
            if (FormatUtils.helper.isBlank(me.phone)) {
                // No phone bound, get default caller id
                if (phoneList.virtualPhones.isNotEmpty()) {
                    settings.MY_CALLER_ID = phoneList.virtualPhones[0].telCode + phoneList.virtualPhones[0].phone
                } else {
                    settings.SET_ANONYMOUS = true
                }
            } else {
                // Use my own mobile number as caller id
                settings.MY_CALLER_ID = me.phone
            }
            phoneList.selectIndex = 0
            UserSettingsPrefs.saveUserSettingsInfo(settings)
        } else if (!settings.SET_ANONYMOUS) {
            var callerIdFound = false
            // Caller ID has content; find it in the list
            for (i in phoneList.virtualPhones.indices) {
                if (phoneList.virtualPhones[i].telCode + phoneList.virtualPhones[i].phone == settings.MY_CALLER_ID) {
                    callerIdFound = true
                    // Offset by one when the own phone occupies index 0.
                    phoneList.selectIndex = (if (hasOwnPhone) 1 else 0) + i
                    break
                }
            }

            // A stored ID that is neither a listed virtual phone nor the own phone is replaced.
            // The replacement is the first virtual phone, else the own phone, else anonymous with
            // an empty ID.
            if (!callerIdFound && settings.MY_CALLER_ID != me.phone) {
                // Caller ID not found, reset to first available
                if (phoneList.virtualPhones.size > 0) {
                    settings.MY_CALLER_ID = phoneList.virtualPhones[0].telCode + phoneList.virtualPhones[0].phone
                } else if (!FormatUtils.helper.isBlank(me.phone)) {
                    settings.MY_CALLER_ID = me.phone
                } else {
                    settings.MY_CALLER_ID = ""
                    settings.SET_ANONYMOUS = true
                }
                UserSettingsPrefs.saveUserSettingsInfo(settings)
            }

            // When the stored ID is the own phone, selection moves to index 0, where the own phone
            // sits.
            if (!TextUtils.isEmpty(me.phone)) {
                // Check if the selected caller ID matches the user's own phone
                if (settings.MY_CALLER_ID == me.phone) {
                    phoneList.selectIndex = 0
                }
            }
        } else {
            // Caller ID set to anonymous
            phoneList.selectIndex = phoneList.virtualPhones.size + if (hasOwnPhone) 1 else 0
        }
        o_2.w(settings)

        return phoneList
    }

    private fun saveForwardStatus(status: Boolean) {
        UserSettingsPrefs.setForwardMissedCall(status)
    }

    private fun saveVoicemailStatus(status: Boolean) {
        UserSettingsPrefs.setIsVoiceMail(status)
    }

    /**
     * If the verified number is the current caller ID, the ID is cleared so the next
     * applyPhoneSettings picks a new default. The VO passes through unchanged.
     */
    private fun clearCallerIdIfMatch(telCode: String, phone: String, vo: VerificationVO): VerificationVO {
        val currentSettings = UserSettingsPrefs.getUserSettingsInfo()
        if (currentSettings.MY_CALLER_ID == telCode + phone) {
            val updatedSettings = UserSettingsPrefs.getUserSettingsInfo()
            updatedSettings.MY_CALLER_ID = ""
            UserSettingsPrefs.saveUserSettingsInfo(updatedSettings)
        }
        return vo
    }

    open fun getVirtualPhones(): Observable<VirtualPhoneListVO> {
        return PingMeApplication.mApp.domain.fetchVirtualPhones()
            .map { vo -> this.applyPhoneSettings(vo) }
    }

    /**
     * doOnNext stores the server-returned flag locally before downstream subscribers see it.
     * updateVoicemail below does the same for voicemail.
     */
    open fun markMissedCall(flag: Int): Observable<Boolean> {
        return PingMeApplication.mApp.domain.setCallFwdFlag(flag)
            .doOnNext { status -> this.saveForwardStatus(status) }
    }

    open fun updateVoicemail(flag: Int): Observable<Boolean> {
        return PingMeApplication.mApp.domain.setVoicemail(flag)
            .doOnNext { status -> this.saveVoicemailStatus(status) }
    }

    open fun verifyNumber(telCode: String, phone: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.verifyPhoneNumber(telCode, phone)
            .map { vo -> this.clearCallerIdIfMatch(telCode, phone, vo) }
    }
}
