/*
 * Chooses which rate query to issue for a dialled number string and returns the API's Observable
 * without subscribing to it. A non-empty tariffId selects the tariff query. Otherwise the presence
 * of a plus sign decides whether the country code is sent empty or taken from countryInfo. In
 * every branch the caller ID is sent only when the user is not anonymous; when anonymous, an empty
 * string is sent instead.
 */
package tel.pingme.network

import io.reactivex.ObservableSource
import tel.pingme.base.ApiResponse
import tel.pingme.been.CountryInfo
import tel.pingme.been.QRatesVO
import tel.pingme.been.UserSettingsInfo
import util.StringUtils

internal class RatesQueryFunction(private val tariffId: String,
                                  private val repository: AccountRepository,
                                  private val userSettings: UserSettingsInfo,
                                  private val callerId: String,
                                  private val countryInfo: CountryInfo) : (String) -> ObservableSource<out ApiResponse<QRatesVO>> {

    override fun invoke(it: String): ObservableSource<out ApiResponse<QRatesVO>> {
        val observable: ObservableSource<out ApiResponse<QRatesVO>>

        // 根据套餐id查询
        if (!StringUtils.isEmptyOrNull(tariffId)) {
            observable = repository.retrofitClient.apiService.qRatesApp(it,
                if (!userSettings.SET_ANONYMOUS) {
                    callerId
                } else {
                    ""
                }, countryInfo.trimTelCode, tariffId)
        } else {
            // A plus-prefixed number is sent with every "+" removed and an empty country code, so
            // "+447700900123" becomes "447700900123".
            if (it.contains("+")) {
                observable = repository.retrofitClient.apiService.checkRatesV2(it.replace("+", ""), if (userSettings.SET_ANONYMOUS) {
                    ""
                } else {
                    callerId
                }, "")
            } else {
                // Without a plus sign, countryInfo.trimTelCode supplies the country code argument.
                observable = repository.retrofitClient.apiService.checkRatesV2(it,
                    if (!userSettings.SET_ANONYMOUS) {
                        callerId
                    } else {
                        ""
                    },
                    countryInfo.trimTelCode)
            }
        }
        return observable
    }
}
