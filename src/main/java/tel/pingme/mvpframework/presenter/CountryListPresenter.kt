/*
 * Loads or searches the country list through CountryModel and narrows the results to the calling
 * codes this presenter was built with, unless that list is the single entry "all". Both entry
 * points return early when no view is attached and pass the model's observable through a filter.
 * The full list goes to showCountrySearchResults and search results go to showCountries, while
 * errors are only logged.
 */
package tel.pingme.mvpframework.presenter

import logging.Logger
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CountryInfo
import tel.pingme.mvpframework.model.CountryModel
import app.ui.view.CountryPageView

class CountryListPresenter(
    activity: BaseActivity,
    private val telCodeList: ArrayList<String>
) : BasePresenter<CountryPageView>(activity) {

    private val countryModel = CountryModel()


    fun loadCountries() {
        if (!isViewAttached) {
            return
        }

        // Only the exact list ["all"] turns filtering off; a list such as ["all", "1"] is treated
        // as two literal codes, and "all" then matches no country.
        val isAll = telCodeList.size == 1 && telCodeList[0] == "all"
        getActivity().subscribeSimple(
            key = "getAllCountryList",
            observable = countryModel.loadCountries(isAll).map { countries ->
                applyCountryFilter(countries, isAll)
            },
            onNext = { countries ->
                getView()?.showCountrySearchResults(countries)
            },
            onError = { error ->
                Logger.e(error)
            }
        )
    }

    fun searchCountries(q: String) {
        if (!isViewAttached) {
            return
        }

        val isAll = telCodeList.size == 1 && telCodeList[0] == "all"
        getActivity().subscribeSimple(
            key = "selectCountryList",
            observable = countryModel.searchCountries(q).map { countries ->
                applySearchFilter(countries, isAll)
            },
            onNext = { countries ->
                getView()?.showCountries(countries)
            },
            onError = { error ->
                Logger.e(error)
            }
        )
    }

    private fun applyCountryFilter(countries: List<CountryInfo>, isAll: Boolean): List<CountryInfo> {
        if (isAll) {
            return countries
        }

        val filteredCountries = ArrayList<CountryInfo>()
        for (country in countries) {
            // Matching is exact string equality against trimTelCode, so entries in telCodeList
            // must be written in the same form as that field; an empty telCodeList gives an empty
            // result.
            if (telCodeList.contains(country.trimTelCode)) {
                filteredCountries.add(country)
            }
        }
        return filteredCountries
    }

    /**
     * Applies the same rule as applyCountryFilter to search results and keeps the model's order.
     */
    private fun applySearchFilter(countries: List<CountryInfo>, isAll: Boolean): List<CountryInfo> {
        if (isAll) {
            return countries
        }

        val filteredCountries = ArrayList<CountryInfo>()
        for (info in countries) {
            if (telCodeList.contains(info.trimTelCode)) {
                filteredCountries.add(info)
            }
        }
        return filteredCountries
    }
}
