/*
 * Callback contract for recent calls: all entries and the closest one, balance, rates for a number
 * with a call-immediately flag, number analysis into code and phone, and contact search results.
 */
package app.ui.view

import tel.pingme.been.QRatesVO
import app.model.ContactVO
import app.model.RecentVO

interface RecentContactView : CountryInfoView {
    fun getAllRecentSuccess(result: List<RecentVO>)
    fun getClosestRecent(result: RecentVO)
    fun onGetBalanceSuccess(result: String)
    fun onQRatesSuccess(result: QRatesVO, number: String, callImmediately: Boolean)
    fun analyzeNumResult(
        telCode: String,
        phone: String
    )

    fun searchContact(result: List<ContactVO>)
}
