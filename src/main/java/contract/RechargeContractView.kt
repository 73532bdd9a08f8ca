package contract

import android.view.LayoutInflater
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.Prodlist
import y0.a_2

interface RechargeContractView<B : a_2> {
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
