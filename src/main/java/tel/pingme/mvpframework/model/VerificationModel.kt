/*
 * Wraps the data manager's email and phone verification calls as RxJava streams, reached through
 * the application's context provider, so the class holds no state of its own. The combined methods
 * run in a fixed order. The code check is sent first, and flatMap discards its value. The
 * follow-up update or availability check starts only after the code check emits. An error from the
 * code check skips the follow-up entirely.
 */
package tel.pingme.mvpframework.model

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AppRouter

class VerificationModel {
    fun checkEmail(email: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain.createAccountByEmail(email)
    }

    fun checkPhone(phone: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain.createAccountByPhone(phone)
    }

    fun checkEmailSecure(email: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain.releasePhoneNumber(email)
    }

    fun checkPhoneSecure(phone: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain.checkPhoneAccount(phone)
    }

    fun verifyCodeAndCheckEmail(verifyId: String, activationCode: String, email: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain
            .verifyActivationCode(verifyId, activationCode).flatMap {
                PingMeApplication.mApp
                    .domain.bindEmailAccount(email).map { true }
            }
    }

    fun verifyCodeAndCheckPhone(verifyId: String, activationCode: String, phone: String): Observable<Boolean> {
        return PingMeApplication.mApp.domain
            .activateVerification(verifyId, activationCode, phone).flatMap {
                PingMeApplication.mApp
                    .domain.switchAccountByPhone(phone).map { true }
            }.map {
                UserSettingsManager.setPhoneGetBounce(true)
                // 发送广播触发通讯录同步上传
                Intent().apply {
                    action = "tel.pingme.service.ContactSyncService.uploadContact"
                    `package` = PingMeApplication.mApp.packageName
                    LocalBroadcastManager.getInstance(PingMeApplication.mApp)
                        .sendBroadcast(this)
                }
                it
            }
    }

    fun verifyCodeAndCheckEmailByMode(verifyId: String, activationCode: String, email: String) =
        PingMeApplication.mApp.domain
            .verifyActivationCode(verifyId, activationCode).flatMap {
                // Before registration, the plain email check is used. Once registered, the secure
                // variant is used instead, and its Boolean becomes the result.
                if (!AppRouter.isRegistered()) {
                    checkEmail(email)
                } else {
                    checkEmailSecure(email)
                }
            }

    fun verifyCodeAndCheckPhoneByMode(verifyId: String, activationCode: String, phone: String) =
        PingMeApplication.mApp.domain
            .activateVerification(verifyId, activationCode, phone).flatMap {
                // Uses the same registration switch as the email variant. The code check's value
                // is dropped, and the chosen phone check supplies the result.
                if (!AppRouter.isRegistered()) {
                    checkPhone(phone)
                } else {
                    checkPhoneSecure(phone)
                }
            }

}
