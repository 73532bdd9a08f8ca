/*
 * Serves a country-rates screen from one CountryRequestModel: one call loads the country info
 * list, and two calls load a page of rates, keyed either by a code string or by a CountryInfo.
 * Each call does nothing unless a view is attached, and it passes its model observable to the
 * activity's subscribeSimple with a success and an error callback. Failures are logged and never
 * shown to the user.
 */
package tel.pingme.mvpframework.presenter

import logging.Logger
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CountryInfo
import tel.pingme.mvpframework.model.CountryRequestModel
import app.ui.view.CountryRatesView

class CountryInfoPresenter(activity: BaseActivity) : BasePresenter<CountryRatesView>(activity) {

    private val countryModel = CountryRequestModel()

    /**
     * No loading indicator is shown here, and on error the view is not told, so it just keeps its
     * earlier state.
     */
    fun getCountryInfo() {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple(
            "getCountryInfo", countryModel.countryInfoObservable,
            {
                getView()?.onGetCountryInfoSuccess(it)
            },
            {
                Logger.e(it)
            })
    }

    fun getCountryRatesByCode(p: String, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        // The loading indicator is hidden on both the success path and the error path.
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getCountryRates", countryModel.getRatesByCode(p, pageNo),
            { list ->
                getView()?.showCountryRates(list)
                getView()?.hideLoading()
            }, {
                Logger.e(it)
                getView()?.hideLoading()
            })
    }

    /**
     * This shares the "getCountryRates" tag and the showCountryRates result path with
     * getCountryRatesByCode; only the model query differs.
     */
    fun getCountryRatesByInfo(country: CountryInfo, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getCountryRates", countryModel.getCountryRates(country, pageNo),
            { list ->
                getView()?.showCountryRates(list)
                getView()?.hideLoading()
            }, {
                Logger.e(it)
                getView()?.hideLoading()
            })
    }

}
