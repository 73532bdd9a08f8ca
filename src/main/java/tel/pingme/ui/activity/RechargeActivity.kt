/*
 * Runs a recharge screen whose views and display logic are handed to a strategy object. preSetup
 * creates a DefaultRechargeStrategy, and the activity then forwards binding creation, view setup,
 * product lists, banner size and balances to it. start opens PingMeRechargeActivity for registered
 * users and shows a registration prompt to everyone else. onRefresh shows the stored balance, then
 * asks the presenter for a fresh balance and the product list. The product IDs are passed to
 * BillingService before the strategy displays the products.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.n_2
import app.ui.view.RechargeView
import contract.RechargeContractView
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.PaymentMethod
import tel.pingme.been.Prodlist
import tel.pingme.init.PingMeApplication
import tel.pingme.multiple.wephone.activity.RechargeView as DefaultRechargeStrategy
import tel.pingme.mvpframework.presenter.RechargePresenter
import tel.pingme.service.BillingService
import util.StringUtils
import tel.pingme.widget.RegisterPromptDialog

@SuppressLint("SetTextI18n")
class RechargeActivity<B : ViewBinding> : BaseMvpActivity<RechargePresenter, B>(), RechargeView {
    companion object {
        /**
         * from is stored in the extras under "-From-". needsBundle returns true for activities of
         * this kind.
         */
        fun start(activity: BaseActivity, from: String) {
            if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
                RegisterPromptDialog(activity, from).showDialog()
            } else {
                val intent = Intent(activity, PingMeRechargeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("-From-", from)
                intent.putExtras(bundle)
                // The request code 254 here matches the check in onActivityResult.
                activity.startActivityForResult(intent, 254)
            }
        }
    }

    /**
     * Set only in preSetup. createBinding, initViews and every forwarding method read it, so they
     * depend on preSetup running first, or the lateinit access throws.
     */
    private lateinit var strategy: RechargeContractView<B>

    override fun onRefresh() {
        super.onRefresh()
        // The locally stored balance is parsed and formatted so that it can be shown at once,
        // before loadBalance returns a fresh value.
        val money = PingMeApplication.mApp.userSessionManager.queryUser().balance2
        strategy.onGetBalanceSuccess(StringUtils.formatBalance(StringUtils.parseBalance(money)))
        presenter?.getBalance()
        strategy.refreshViewSize()
        presenter?.getProdList()
    }

    override fun needsBundle(): Boolean {
        return true
    }

    override fun showProducts(result: List<Prodlist>) {
        n_2.w(result)
        val list = mutableListOf<String>()
        // Only each product's pid is collected, and these IDs are what BillingService is asked
        // about.
        for (prodlist in result) {
            list.add(prodlist.pid)
        }
        // The receiver is registered and billing is prepared before the product query starts. The
        // strategy gets the full product objects afterwards.
        presenter?.registerRechargeReceiver()
        BillingService.getInstance().prepare()
        BillingService.getInstance().queryProducts(list)
        strategy.showProducts(result)
    }

    override fun setBannerSize(width: Float, height: Float) {
        strategy.setDrawableSize(width, height)
    }

    override fun showGoogleRecharge(result: GoogleRechargeVO) {
        strategy.showGoogleRechargeBalance(result)
    }

    override fun createBinding(layoutInflater: LayoutInflater): B {
        // The strategy chooses the binding type. The cast to B is unchecked, so a mismatch shows
        // up only where the binding is used.
        val data = strategy.createBinding(layoutInflater)
        return data as B
    }

    override fun showPaymentMethods(list: List<PaymentMethod>) {

    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        n_2.k(throwable)
    }

    override fun onPostCreated() {
        strategy.initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 254 is the request code used when opening the recharge screen
        if (requestCode == 254) {
            presenter?.getBalance()
        }
    }

    override fun onBackPressed() {
        // The presenter's receiver is unregistered before the back press is handled.
        presenter?.unregisterReceiver()
        super.onBackPressed()
    }

    override fun onGetBalanceSuccess(result: String) {
        n_2.t("\u67e5\u8be2\u7535\u8bdd\u4f59\u989d\u6210\u529f " + result)
        // The result string is only logged. The displayed balance is again formatted from the
        // stored user balance, the same way as in onRefresh.
        val money = PingMeApplication.mApp.userSessionManager.queryUser().balance2
        strategy.onGetBalanceSuccess(StringUtils.formatBalance(StringUtils.parseBalance(money)))
    }

    override fun setupBackButton() {
        super.setupBackButton()
        strategy.setListeners()
    }

    override fun createPresenter(): RechargePresenter {
        return RechargePresenter(this).apply {
            attachView(this@RechargeActivity)
        }
    }

    override fun preSetup() {
        super.preSetup()
        // The cast to RechargeContractView<B> is unchecked. The strategy receives whatever value
        // presenter holds at this point.
        strategy = DefaultRechargeStrategy(this, presenter) as RechargeContractView<B>
    }

    override fun initViews() {
        super.initViews()
        // The strategy receives the binding that its own createBinding produced.
        strategy.attachBinding(mBinding)
    }
}
