/*
 * Recharge screen contract that is generic over its view binding: it creates and attaches the
 * binding, sets up views and listeners, sizes drawables, and shows the balance, products and
 * Google recharge balance.
 */
package contract

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.Prodlist

interface RechargeContractView<B : ViewBinding> {
    fun createBinding(layoutInflater: LayoutInflater): B
    fun attachBinding(viewBinding: B)
    fun initViews()
    fun setListeners()
    fun onGetBalanceSuccess(balance: String)
    fun showProducts(products: List<Prodlist>)
    fun setDrawableSize(width: Float, height: Float)
    fun showGoogleRechargeBalance(balance: GoogleRechargeVO?)
    fun refreshViewSize()
}
