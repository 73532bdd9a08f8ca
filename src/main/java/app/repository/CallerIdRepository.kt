/*
 * Builds the caller-ID label from stored user settings and flips the silent-mode switch, each as
 * an Observable whose work runs on subscription.
 */
package app.repository

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.utils.PhoneUtils2
import tel.pingme.utils.ResourceUtils

class CallerIdRepository : VirtualPhoneRepository() {
    fun getCallerId(): Observable<String?> {
        return Observable.create(ObservableOnSubscribe<String?> { emitter ->
            val settings = UserSettingsPrefs.instance.getUserSettingsInfo()
            // Anonymous mode takes priority over any stored caller ID. It emits the caller_id
            // label joined with the hide_caller_id label.
            if (settings.SET_ANONYMOUS) {
                emitter.onNext(ResourceUtils.helper.getString2(R.string.caller_id) + ": " + ResourceUtils.helper.getString2(R.string.hide_caller_id))
                emitter.onComplete()
            } else {
                val validNumber = PhoneUtils2.instance.parsePhoneNumber(settings.MY_CALLER_ID)
                if (validNumber != null) {
                    // For a parsed country code 1 and national number 5551234, this emits
                    // "<caller_id>: (+1) 5551234".
                    emitter.onNext(ResourceUtils.helper.getString2(R.string.caller_id) + ": (+" + validNumber.countryCode + ") " + validNumber.nationalNumber)
                } else {
                    emitter.onError(IllegalStateException("no found validNumber"))
                }
            }
        })
    }

    fun toggleSilentSwitch(): Observable<Boolean?> {
        return Observable.create(ObservableOnSubscribe<Boolean?> { emitter: ObservableEmitter<Boolean?> ->
            val userSettingsPrefs = UserSettingsPrefs.instance
            // The switch is read, inverted, stored and then the new state is emitted, so every
            // subscription toggles it again.
            val preIsEnabled = userSettingsPrefs.getSilentModeSwitch()
            userSettingsPrefs.setSilentModeSwitch(!preIsEnabled)
            emitter.onNext(!preIsEnabled)
        })
    }
}
