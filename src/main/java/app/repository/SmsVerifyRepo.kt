/*
 * Wraps the domain's SMS verification calls as Observables for an app and phone number: listing
 * received codes, locking a verification, sending a code SMS and checking an app–number pair. Only
 * getSmsList changes the data, rewriting each message date through formatDate before emission; the
 * other calls return the domain's Observables unchanged.
 */
package app.repository

import io.reactivex.Observable

import tel.pingme.been.LockVerificationVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VerifySmsListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.PhoneFormatUtils

class SmsVerifyRepo {
    
    fun getSmsList(app: String, number: String): Observable<VerifySmsListVO> {
        return PingMeApplication.mApp.domain.fetchVerificationPhoneVCode(app, number)
            .map { formatSmsDates(it) }
    }

    fun lockVerification(
        app: String, number: String, code: String,
        lastNumber: String, lastApp: String, isLocked: Boolean, retries: Int
    ): Observable<LockVerificationVO> {
        // All seven arguments go to the domain in the same order, unchanged.
        return PingMeApplication.mApp.domain.verifyLockCode(app, number, code, lastNumber, lastApp, isLocked, retries)
    }

    fun sendSms(from: String, to: String, text: String, app: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.sendCodeSms(from, to, text, app)
    }

    fun getVerification(app: String, number: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.verifyAppNumber(app, number)
    }

    private fun formatSmsDates(list: VerifySmsListVO): VerifySmsListVO {
        // Mutates the received items and returns the same object; an empty smsList is returned as
        // it is.
        list.smsList.forEach { sms ->
            sms.date = PhoneFormatUtils.helper.formatDate(sms.date)
        }
        return list
    }
}
