/*
 * Callbacks a presenter uses to drive a rates screen: refresh and loading indicators, an activity
 * check, and displaying a QRatesVO.
 */
package tel.pingme.ui.fragment

import tel.pingme.been.QRatesVO

interface RatesView {

    fun setRefreshing(refreshing: Boolean)

    fun setLoading(loading: Boolean)

    fun isActive(): Boolean

    fun showRates(rates: QRatesVO)
}
