/*
 * Base loading contract for screens that receive the resolved country info.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.CountryInfo

interface CountryInfoView : LoadingView {
    fun onGetCountryInfoSuccess(result: CountryInfo)
}
