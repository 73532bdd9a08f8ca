/*
 * Extends VirtualPhoneRepository with per-app number features. The featured app list gets a
 * default entry prepended. Code numbers for an app key are converted into the VirtualPhoneListVO
 * shape the base class works with. Verification requests go straight to the domain layer.
 */
package app.repository

import io.reactivex.Observable
import tel.pingme.R
import tel.pingme.been.App
import tel.pingme.been.AppListVO
import tel.pingme.been.CodeNumberListVO
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils

class AppNumberRepository : VirtualPhoneRepository() {

    /**
     * Inserting at index 0 puts the default service ahead of every fetched app.
     */
    private fun addDefaultApp(vo: AppListVO): AppListVO {
        val defaultApp = App().apply {
            app = ""
            name = ResourceUtils.helper.getString2(R.string.default_service)
        }
        vo.appList.add(0, defaultApp)
        return vo
    }

    private fun toVirtualPhoneList(codeNumberList: CodeNumberListVO): VirtualPhoneListVO {
        val phoneListVO = VirtualPhoneListVO()
        for (codeNumber in codeNumberList.numbers) {
            val virtualPhone = VirtualPhone().apply {
                // Strips the country code by its length, assuming phone begins with telCode. For
                // example, "15551234" with telCode "1" gives "5551234".
                phone = codeNumber.phone.substring(codeNumber.telCode.length)
                telCode = codeNumber.telCode
                paymentDate = codeNumber.nextPaymentDate
                // monthRent and subRent are both filled from subRent.
                monthRent = codeNumber.subRent
                subStatus = codeNumber.subStatus
                codeRate = codeNumber.codeRate
                subRent = codeNumber.subRent
                app = codeNumber.app
                appName = codeNumber.name
                code = codeNumber.code
                numberType = codeNumber.numberType
            }
            phoneListVO.virtualPhones.add(virtualPhone)
        }
        // isEmpty mirrors the converted list, so an empty numbers list yields isEmpty true.
        phoneListVO.isEmpty = phoneListVO.virtualPhones.isEmpty()
        return phoneListVO
    }

    fun getAppList(): Observable<AppListVO> {
        return PingMeApplication.mApp.domain.fetchFeaturedApps()
            .map { vo -> addDefaultApp(vo) }
    }

    fun getNumbersForApp(appKey: String): Observable<VirtualPhoneListVO> {
        return PingMeApplication.mApp.domain.fetchCodeNumbers(appKey)
            .map { vo -> toVirtualPhoneList(vo) }
    }

    fun requestVerification(app: String, number: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.verifyAppNumber(app, number)
    }

    fun retryVerification(app: String, number: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.sendSubVerify(app, number)
    }
}
