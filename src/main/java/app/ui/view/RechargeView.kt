/*
 * Callback contract for a recharge screen, receiving products, a Google recharge result, payment
 * methods, balance text, and a banner size as width and height floats.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.PaymentMethod
import tel.pingme.been.Prodlist

interface RechargeView : LoadingView {
    fun showProducts(result: List<Prodlist>)
    fun showGoogleRecharge(result: GoogleRechargeVO)
    fun setBannerSize(width: Float, height: Float)
    fun showPaymentMethods(list: List<PaymentMethod>)
    fun onGetBalanceSuccess(result: String)
    fun onRechargeFinished() = hideLoading()
    fun onRechargeSuccess(result: GoogleRechargeVO) = showGoogleRecharge(result)
}
