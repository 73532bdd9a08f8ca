/*
 * View callbacks that receive a CountryInfo and a CountryRatesList, on top of LoadingView.
 */
package ui

import tel.pingme.base.LoadingView
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList

interface RatesView : LoadingView {
    fun showCountryInfo(info: CountryInfo)
    fun showRates(rates: CountryRatesList)
}
