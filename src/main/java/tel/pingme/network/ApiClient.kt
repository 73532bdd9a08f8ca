/*
 * Binds the shared app.repository2.ApiClient to this app's session by handing it a lambda that
 * reads the current user's CALLPIN whenever it is invoked, so a later user change is seen. The
 * companion forwards the base's static helpers unchanged for Java callers.
 */
package tel.pingme.network

import tel.pingme.greendao.manager.UserSessionManager

class ApiClient(userSessionManager: UserSessionManager) :
    app.repository2.ApiClient({ userSessionManager.getCurrentUser().CALLPIN }) {

    companion object {
        @JvmStatic
        fun getBaseUrls() = app.repository2.ApiClient.getBaseUrls()

        @JvmStatic
        fun httpClient() = app.repository2.ApiClient.httpClient()

        @JvmStatic
        fun getDeviceSuffix() = app.repository2.ApiClient.getDeviceSuffix()

        @JvmStatic
        fun clearCache() = app.repository2.ApiClient.clearCache()

        @JvmStatic
        fun clearLoginInterceptor() = app.repository2.ApiClient.clearLoginInterceptor()
    }
}
