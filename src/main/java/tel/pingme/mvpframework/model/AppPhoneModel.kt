/*
 * Wraps data repository calls for apps and their virtual numbers, and reshapes the results before
 * callers see them. fetchVirtualPhones turns each returned number into a VirtualPhone without its
 * country code. verifySmsCode marks the first returned number that LocaleChecker accepts as local.
 */
package tel.pingme.mvpframework.model

import locale.LocaleChecker
import io.reactivex.Observable
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication

class AppPhoneModel {
    fun getAppList(): Observable<AppListVO> {
        return PingMeApplication.mApp.domain.fetchFeaturedApps()
    }

    fun fetchAppList(): Observable<AppListVO> {
        return PingMeApplication.mApp.domain.fetchAvailableInstalledApps().map { it }
    }

    fun fetchVirtualPhones(app: String): Observable<VirtualPhoneListVO> {
        return PingMeApplication.mApp.domain.fetchCodeNumbers(app).map { vo ->
            val voRet = VirtualPhoneListVO()
            for (item in vo.numbers) {
                val v = VirtualPhone()
                // Drops the country-code prefix by its length, so phone "15551234567" with telCode
                // "1" becomes "5551234567"; phone must start with telCode.
                v.phone = item.phone.substring(item.telCode.length)
                v.telCode = item.telCode
                v.paymentDate = item.nextPaymentDate
                // Both monthRent and subRent are filled from the same subRent field.
                v.monthRent = item.subRent
                v.subStatus = item.subStatus
                v.codeRate = item.codeRate
                v.subRent = item.subRent
                v.app = item.app
                v.appName = item.name
                v.code = item.code
                v.numberType = item.numberType
                voRet.virtualPhones.add(v)
            }
            // The flag is true exactly when no numbers came back.
            voRet.isEmpty = voRet.virtualPhones.isEmpty()
            return@map voRet
        }
    }

    fun verifySmsCode(code: String, app: String): Observable<VerificationSMSCodeVO> {
        return PingMeApplication.mApp.domain.fetchSmsCodeVerification(code, app).map {
            // remember the first number that passes the check
            for (i in it.numbers.indices) {
                if (LocaleChecker.isLocalNumber(it.numbers[i].phone)) {
                    // If no number passes the check, realNumberIndex keeps the value it had in the
                    // response.
                    it.realNumberIndex = i
                    break
                }
            }
            it
        }
    }

}
