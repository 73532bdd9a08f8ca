/*
 * Drives a RatesView from CountryRepository. Each load method returns early unless a view is
 * attached, then hands a repository observable and a method name to the activity's
 * subscribeSimple, which routes the result or error to a private callback. Both rate loads show
 * loading before the request and hide it on success and on error. Country info uses no loading
 * state, and its errors are only logged.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import logging.Logger
import app.repository.CountryRepository
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList
import ui.RatesView

class CountryPresenter(activity: BaseActivity) : BasePresenter<RatesView>(activity) {

    private val model = CountryRepository()

    fun loadCountryInfo() {
        // This guard keeps a request from starting when no view exists to receive the result.
        if (!isViewAttached) return
        val method = "getCountryInfo"
        val observable = model.country

        getActivity().subscribeSimple(method, observable,
                { v -> onCountryInfo(v) },
                { e -> onCountryInfoError(e) })

    }

    fun loadCountryRates(countryCode: String, page: Int) {
        if (!isViewAttached) return
        // Loading is shown before the subscription, so every outcome has to reach hideLoading, and
        // both onCountryRates and onCountryRatesError call it.
        getView()?.showLoading()
        val method = "getCountryRates"
        val ob = model.getRatesByCode(countryCode, page)
        getActivity().subscribeSimple(method, ob, { v -> onCountryRates(v) },
                { e -> onCountryRatesError(e) })
    }

    fun loadCountryRatesFor(country: CountryInfo, page: Int) {
        if (!isViewAttached) return
        getView()?.showLoading()
        val method = "getCountryRates"
        // This follows the same flow and method name as loadCountryRates, but the repository is
        // queried with the whole CountryInfo instead of a code.
        val ob = model.getRatesForCountry(country, page)
        getActivity().subscribeSimple(method, ob,
                { v -> onCountryRatesForCountry(v) },
                { e -> onCountryRatesError(e) })
    }

    /**
     * Both rate loads share this handler, so a failed page still hides the loading indicator.
     */
    private fun onCountryRatesError(e: Throwable) {
        Logger.e(e)
        getView()?.hideLoading()
    }

    private fun onCountryRatesForCountry(v: CountryRatesList) {
        getView()?.showRates(v)
        getView()?.hideLoading()
    }

    private fun onCountryRates(v: CountryRatesList) {
        getView()?.showRates(v)
        getView()?.hideLoading()
    }

    /**
     * A failure here is only logged, and the view gets no callback.
     */
    private fun onCountryInfoError(e: Throwable) {
        Logger.e(e)
    }

    private fun onCountryInfo(v: CountryInfo) {
        getView()?.showCountryInfo(v)
    }

}
