/*
 * Wraps API calls for the app list, virtual numbers and number verification, reshaping responses
 * before they reach subscribers. The app list gains a locally built entry at its head. Each
 * virtual number record is copied into the client-side VirtualPhone shape, with its telephone code
 * stripped from the number. Verification is two independent pass-through calls, one to request a
 * code for a number and one to check it.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.R
import tel.pingme.been.App
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils

/**
 * app列表和虚拟号码的业务封装
 */
class AppListModel : AppModelBase() {

    fun getAppList(): Observable<AppListVO> {
        return PingMeApplication.mApp.domain.fetchAvailableInstalledApps().map {
            // The added entry has an empty app identifier and the ua string as its name; inserting
            // it at index 0 puts every server entry one position later than in the raw response.
            val userApp = App().apply {
                this.app = ""
                this.name = ResourceUtils.getString(R.string.ua)
            }
            it.apply {
                this.appList.add(0, userApp)
            }
        }
    }

    fun getVirtualPhones(app: String): Observable<VirtualPhoneListVO> {
        return PingMeApplication.mApp.domain.fetchCodeNumbers(app).map {
            VirtualPhoneListVO().apply {
                // The substring relies on phone starting with telCode: phone 15551234567 with
                // telCode 1 is stored as 5551234567. A phone shorter than its telCode throws
                // inside map, which ends the observable with an error.
                it.numbers.forEach { number ->
                    val phone = VirtualPhone().apply {
                        // 去掉区号
                        this.phone = number.phone.substring(number.telCode.length)
                        this.telCode = number.telCode
                        this.paymentDate = number.nextPaymentDate
                        // monthRent and subRent are both filled from the response's subRent field.
                        this.monthRent = number.subRent
                        this.subStatus = number.subStatus
                        this.codeRate = number.codeRate
                        this.subRent = number.subRent
                        this.app = number.app
                        this.appName = number.name
                        this.code = number.code
                        this.numberType = number.numberType
                        this.numberName = number.numberName
                        this.notes = number.notes
                    }
                    this.virtualPhones.add(phone)
                }
                // tempVirtualPhones receives the same VirtualPhone instances, so changing an
                // element shows in both lists, while adding or removing items affects only one
                // list.
                this.tempVirtualPhones.addAll(this.virtualPhones)
                // An empty response still yields a VO, with isEmpty set to true, rather than an
                // error.
                isEmpty = this.virtualPhones.isEmpty()
            }
        }
    }

    /**
     * 请求验证码
     *
     * @param number 验证码接收号码
     */
    fun requestVerification(app: String, number: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.verifyAppNumber(app, number)
    }

    fun verifyNumber(app: String, number: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.sendSubVerify(app, number)
    }
}
