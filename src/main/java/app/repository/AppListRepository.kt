/*
 * Exposes three app-list queries as Observables, each forwarded directly to the shared domain
 * object on PingMeApplication.mApp. Nothing is cached or stored here.
 */
package app.repository

import io.reactivex.Observable
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.init.PingMeApplication

class AppListRepository {

    fun getAppList(): Observable<AppListVO> {
        return PingMeApplication.mApp.domain.fetchAvailableInstalledApps()
    }

    fun getAppListFiltered(): Observable<AppListVO> {
        return PingMeApplication.mApp.domain.fetchFeaturedApps().map { it }
    }

    fun verifySmsCode(code: String, app: String): Observable<VerificationSMSCodeVO> {
        return PingMeApplication.mApp.domain.fetchSmsCodeVerification(code, app)
    }
}
