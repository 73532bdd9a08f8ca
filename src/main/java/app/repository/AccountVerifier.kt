/*
 * Wraps the domain's account and verification calls as RxJava Observables for email and phone
 * sign-up. Each channel follows the same order: check the address, send a code, then verify, where
 * verification feeds the code check into a bind or switch call through flatMap and maps the
 * resulting account to true. The phone path also turns on contact-upload consent and broadcasts an
 * upload request inside map, so that side effect runs only on subscription and only after the
 * switch emits. State lives in the domain and preferences reached through PingMeApplication.mApp.
 */
package app.repository

import android.content.Intent

import app.message.UserSettingsPrefs

import broadcast.BroadcastSender

import io.reactivex.Observable
import io.reactivex.ObservableSource

import tel.pingme.been.RoverAccountVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils

class AccountVerifier {
    
    fun checkEmail(email: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain.createAccountByEmail(email)
    }

    fun sendEmailCode(email: String): Observable<Boolean> {
        // The request's own result is dropped and each emission becomes true, so callers learn
        // only that it succeeded; errors still arrive as onError.
        return PingMeApplication.mApp.domain.requestEmailVerify(email).map { true }
    }

    fun verifyEmail(verifyid: String, activationcode: String, email: String): Observable<Boolean> {
        // The VerificationVO is not used by bindEmail; it only gates the bind, which runs once per
        // emitted verification.
        return PingMeApplication.mApp.domain.verifyActivationCode(verifyid, activationcode)
            .flatMap { bindEmail(email, it) }
            .map { alwaysTrue(it) }
    }

    fun checkPhone(phone: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain.createAccountByPhone(phone)
    }

    fun sendPhoneCode(phone: String): Observable<Boolean> {
        // The dialing prefix comes from the current country's telCode; the empty string and 1 are
        // passed unchanged.
        return PingMeApplication.mApp.domain.requestToVerify("", 1, CountryUtils.getCurrentCountry().telCode, phone).map { true }
    }

    fun verifyPhone(verifyid: String, activationcode: String, phone: String): Observable<Boolean> {
        // Unlike the email flow, verification here takes the phone as well, and the account is
        // switched rather than bound.
        return PingMeApplication.mApp.domain.activateVerification(verifyid, activationcode, phone)
            .flatMap { bindPhone(phone, it) }
            .map { notifyContactSync(it) }
    }

    /**
     * These two return the raw verification result with no bind step, for callers that need the
     * VerificationVO itself.
     */
    fun fetchVerification(verifyid: String, activationcode: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.verifyActivationCode(verifyid, activationcode)
    }

    fun fetchPhoneVerification(verifyid: String, activationcode: String, phone: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.activateVerification(verifyid, activationcode, phone)
    }

    private fun bindEmail(email: String, info: VerificationVO): ObservableSource<RoverAccountVO> {
        return PingMeApplication.mApp.domain.bindEmailAccount(email)
    }

    private fun alwaysTrue(info: RoverAccountVO): Boolean {
        return true
    }

    private fun bindPhone(phone: String, info: VerificationVO): ObservableSource<RoverAccountVO> {
        return PingMeApplication.mApp.domain.switchAccountByPhone(phone)
    }

    // After a phone is bound, enable contact sync and ask the sync service to upload contacts
    private fun notifyContactSync(info: RoverAccountVO): Boolean {
        // Runs once per account emitted by the switch; the returned true is constant.
        UserSettingsPrefs.instance.setAgreeUploadContact(true)
        val intent = Intent().apply {
            action = "tel.pingme.service.ContactSyncService.uploadContact"
        }
        BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
        return true
    }
}
