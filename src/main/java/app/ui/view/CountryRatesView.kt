/*
 * Country info callbacks plus one that shows a list of country rates.
 */
package app.ui.view

import tel.pingme.been.CountryRatesList

interface CountryRatesView : CountryInfoView {
    fun showCountryRates(result: CountryRatesList)
}
