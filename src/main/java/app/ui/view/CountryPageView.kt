/*
 * Callback contract for a country list that shows full lists and search results separately.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.CountryInfo

interface CountryPageView : LoadingView {
    fun showCountries(result: List<CountryInfo>)
    fun showCountrySearchResults(result: List<CountryInfo>)
}
