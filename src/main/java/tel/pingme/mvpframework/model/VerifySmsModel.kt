/*
 * Thin RxJava wrappers over data manager calls that list, lock, send and look up verification SMS.
 * Only the list call post-processes its result before returning it.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VerifySmsListVO
import tel.pingme.init.PingMeApplication
import util.StringUtils

class VerifySmsModel {
    fun getVerifySmsList(app: String, number: String): Observable<VerifySmsListVO> =
            PingMeApplication.mApp.domain
                    .fetchVerificationPhoneVCode(app, number).map {
                        // Rewrites each item's date in place through StringUtils.formatSmsDate,
                        // then emits the same response object. Subscribers therefore see formatted
                        // dates, never the raw server values.
                        it.smsList.forEach { vo ->
                            vo.date = StringUtils.formatSmsDate(vo.date)
                        }
                        it
                    }

    /**
     * All seven arguments are forwarded to lockVerification unchanged and in the same order.
     */
    fun lockVerification(app: String, number: String, code: String, lastNumber: String, lastApp: String, needLog: Boolean, numberType: Int): Observable<LockVerificationVO> = PingMeApplication.mApp.domain
            .verifyLockCode(app, number, code, lastNumber, lastApp, needLog, numberType)

    fun sendVerificationSms(from: String, to: String, text: String, app: String): Observable<VerificationVO> = PingMeApplication.mApp.domain
            .sendCodeSms(from, to, text, app)

    fun getVerificationInfo(app: String, number: String): Observable<VerificationVO> = PingMeApplication.mApp.domain
            .verifyAppNumber(app, number)
}
