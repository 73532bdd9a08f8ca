/*
 * Builds and caches the Retrofit ApiService, its OkHttpClient and its base URL in companion-object
 * fields that all instances share. The most recently constructed ApiClient becomes current, and
 * the signing interceptor reads the call pin through it. The resulting login parameters stay
 * cached until callPinChanged, reset or clearCache drops them. clearDomain drops the base URL and
 * the service, so the next apiService access rebuilds them, but the OkHttpClient is kept.
 */
package app.repository2

import android.content.pm.PackageManager
import api.ApiService
import app.message.UserSessionStore
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tel.pingme.R
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.init.PingMeApplication
import tel.pingme.network.LogInterceptor
import tel.pingme.network.RedirectInterceptor
import tel.pingme.network.SignInterceptor

open class ApiClient(private val callPin: () -> String) {

    /**
     * Reads the call pin from the store's current user on each call, and uses an empty string when
     * it is null.
     */
    constructor(store: UserSessionStore) : this({ store.loadCurrentUser().callpin ?: "" })

    /**
     * Each construction replaces the shared current client, so loginParams reads the call pin of
     * the ApiClient built last.
     */
    init {
        current = this
    }

    val apiService: ApiService
        get() = service ?: Retrofit.Builder()
            .baseUrl(getBaseUrls())
            .client(httpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { service = it }

    companion object {
        private const val BASE_URL_KEY = "tel.pingme.API_BASE_URL"
        private var current: ApiClient? = null
        private var service: ApiService? = null
        private var client: OkHttpClient? = null
        private var baseUrl: String? = null
        private var login: Map<String, String>? = null

        @JvmStatic
        val instance: ApiClient
            get() = current ?: ApiClient(PingMeApplication.mApp.userSessionManager)

        @JvmStatic
        fun getBaseUrls(): String = baseUrl ?: configuredBaseUrl().also { baseUrl = it }

        /**
         * Built once and then reused; application interceptors run in the order they are added:
         * signing, then redirect, then logging.
         */
        @JvmStatic
        fun httpClient(): OkHttpClient = client ?: OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(false)
            .addInterceptor(SignInterceptor { loginParams() })
            .addInterceptor(RedirectInterceptor())
            .addInterceptor(LogInterceptor(LogInterceptor.RequestGrade.High))
            .build()
            .also { client = it }

        @JvmStatic
        fun getDeviceSuffix(): String = "android"

        @JvmStatic
        fun getTopicPrefix(): String = PingMeApplication.mApp.packageName.replace('.', '_')

        @JvmStatic
        fun getNetworkName(): String = getBaseUrls().toHttpUrl().host

        @JvmStatic
        fun callPinChanged() {
            login = null
        }

        @JvmStatic
        fun reset() {
            login = null
        }

        @JvmStatic
        fun clearCache() {
            login = null
        }

        @JvmStatic
        fun clearLoginInterceptor() {
            // Unlike reset, caches an empty call pin with the device id, so loginParams keeps
            // returning the empty pin instead of reading the current user until the cache is
            // dropped again.
            login = mapOf("callpin" to "", "deviceId" to deviceId())
        }

        @JvmStatic
        fun clearDomain() {
            // The OkHttpClient and the login parameters survive, so only the URL and the Retrofit
            // service are rebuilt on next use.
            baseUrl = null
            service = null
        }

        private fun deviceId(): String = SystemInfoStore.loadSystemInfo().UNIQUE_DEVICE_ID

        /**
         * A cached map is returned first; otherwise it builds callpin from the current client
         * (empty when there is none) plus the stored device id, and caches the result.
         */
        private fun loginParams(): Map<String, String> = login
            ?: mapOf("callpin" to (current?.callPin?.invoke() ?: ""), "deviceId" to deviceId()).also { login = it }

        private fun configuredBaseUrl(): String {
            System.getProperty("pingme.api.base")?.let { return it }
            val context = PingMeApplication.mApp
            val value = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(BASE_URL_KEY)
            // An Int is read as a string resource id. A String is used as given unless it starts
            // with @, in which case the default api_base_url string is used. A missing or
            // other-typed value also gives that default.
            return when (value) {
                is Int -> context.getString(value)
                is String -> if (value.startsWith("@")) context.getString(R.string.api_base_url) else value
                else -> context.getString(R.string.api_base_url)
            }
        }
    }
}
