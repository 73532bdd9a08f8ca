/*
 * Drives a recharge screen: it shows the balance, a three-column grid of payment methods taken
 * from the app config, and up to six fixed product buttons. The binding must be created and passed
 * to attachBinding before any other method runs, because every method reads the lateinit mBinding.
 * Tapping a product asks the presenter to start a purchase, and the highlight moves to that button
 * only if the presenter accepts; selectedIndex tracks which button is highlighted. Tapping a
 * payment method puts the session's call pin into that method's URL and opens it as a web page, or
 * first sends the user to phone registration when the method requires a phone.
 */
package tel.pingme.multiple.wephone.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView

import recycler.BaseRecyclerAdapter
import recycler.ViewHolder

import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.PaymentMethod
import tel.pingme.been.Prodlist
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.RechargePresenter
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.AdHelper
import tel.pingme.utils.ResourceUtils
import util.StringUtils

import app.binding.MainPageBinding

import contract.RechargeContractView

class RechargeView(private val activity: BaseActivity, private val presenter: RechargePresenter?) : RechargeContractView<MainPageBinding> {

    /**
     * The value -1 means no product button is highlighted; otherwise it is a slot from 0 to 5 that
     * getRechargeView accepts.
     */
    private var selectedIndex = -1

    override fun createBinding(layoutInflater: LayoutInflater) =
            MainPageBinding.inflate(layoutInflater)

    override fun attachBinding(viewBinding: MainPageBinding) {
        // Stores the binding that every other view method reads, so this call must come before
        // initViews, setListeners and showProducts.
        mBinding = viewBinding
    }

    override fun onGetBalanceSuccess(balance: String) {
        mBinding.boldTitle.text = balance
    }

    /**
     * Renders each PaymentMethod into one grid cell and holds the RechargeView so that click
     * handling can reach its activity.
     */
    class RechargeMethodAdapter(paymentMethodList: List<PaymentMethod>, private val rechargeView: RechargeView,
                                activity: BaseActivity, layoutId: Int)
        : BaseRecyclerAdapter<PaymentMethod>(activity, layoutId, paymentMethodList) {
        override fun convert(holder: ViewHolder, t: PaymentMethod, layoutPosition: Int) {
            LogUtils.w(t)
            val titleText = holder.getView(R.id.paymentTitle) as TextView
            val iconView = holder.getView(R.id.paymentIcon) as ImageView
            // Type matching is case-sensitive, so "UnionPay" matches but "unionpay" does not; an
            // unknown type gets an empty title but still opens its URL when tapped.
            val title = when (t.type) {
                "etherPay" -> ResourceUtils.getString(R.string.payEther)
                "alipay" -> ResourceUtils.getString(R.string.payAlipay)
                "crypto" -> ResourceUtils.getString(R.string.payCrypto)
                "paypal" -> ResourceUtils.getString(R.string.payPaypal)
                "UnionPay" -> ResourceUtils.getString(R.string.payUnionPay)
                "wechatpay" -> ResourceUtils.getString(R.string.payWechat)
                else -> ""
            }

            titleText.text = title

            // An unknown type falls back to the default icon rather than leaving the image empty.
            val iconRes: Int = when (t.type) {
                "etherPay" -> R.mipmap.ethereumIcon
                "alipay" -> R.mipmap.alipayIcon
                "crypto" -> R.mipmap.cryptoIcon
                "paypal" -> R.mipmap.paypalIcon
                "UnionPay" -> R.mipmap.unionPayIcon
                "wechatpay" -> R.mipmap.wechatIcon
                else -> R.mipmap.defaultPaymentIcon
            }

            val imageLoader = PingMeApplication.mApp.imageLoader
            imageLoader.loadResourceImage(iconRes, iconView)

            // The listener is set again on every bind, so a recycled cell always acts for the item
            // it currently shows.
            holder.itemView.setOnClickListener {
                openPaymentUrl(t, rechargeView, title, it)
            }
        }

        private fun openPaymentUrl(paymentMethod: PaymentMethod, view: RechargeView, titleText: String, v: View) {
            val userInfo = PingMeApplication.mApp.userSessionManager.queryUser()
            // Fill in the user's call pin and restore escaped ampersands in the payment URL
            val url = paymentMethod.url.replace("((id))", userInfo.callpin).replace("((and))", "&")
            // The phone check applies only when the method demands it; with no phone on the
            // session, registration opens in bind-phone mode with request code 10 and the URL is
            // not opened.
            if (paymentMethod.needSetPhone) {
                if (TextUtils.isEmpty(userInfo.phone)) {
                    RegisterActivity.start(view.activity, ResourceUtils.getString(R.string.enterPhone), 10, needSetPhone = true)
                } else {
                    AdHelper.openWebPage(view.activity, url, titleText, "")
                }
            } else {
                AdHelper.openWebPage(view.activity, url, titleText, "")
            }
        }

    }

    override fun initViews() {
        mBinding.includedList.shaderView.setShaderEnable(false)
        mBinding.headerButton.setTextColor(ResourceUtils.getColor(R.color.rechargeTextSelected))
        mBinding.headerButton.setDrawableTint(ResourceUtils.getColor(R.color.rechargeTextSelected))
        mBinding.headerButton.text = ResourceUtils.getString(R.string.enterPhone)
        // Drops the adjuster at position 0 and adds one with the pressed color, so the header
        // button shows that color when pressed.
        mBinding.headerButton.removeAdjuster(0)
        mBinding.headerButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.adjusterPressed)))

        val paymentMethodList: List<PaymentMethod> = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().paymentMethods
        LogUtils.w(paymentMethodList)
        // Three columns, so for example five methods fill two rows.
        mBinding.itemList.layoutManager = GridLayoutManager(activity, 3)
        mBinding.itemList.adapter = RechargeMethodAdapter(paymentMethodList, this, activity, R.layout.itemRechargeMethod)

        // With no payment methods, the footer text and the middle row are hidden; otherwise they
        // are shown again, so repeated calls stay consistent.
        if (paymentMethodList.isEmpty()) {
            mBinding.footerText.visibility = View.GONE
            mBinding.middleRow.visibility = View.GONE
        } else {
            mBinding.footerText.visibility = View.VISIBLE
            mBinding.middleRow.visibility = View.VISIBLE
        }

        mBinding.contentLayout.setBackgroundResource(R.mipmap.rechargeBackground)
        mBinding.topRow.visibility = View.VISIBLE
        mBinding.bottomRow.visibility = View.VISIBLE
    }

    override fun setListeners() {
        mBinding.firstButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.adjusterPressed)))
        mBinding.firstButton.setOnClickListener {
            // Opens the payment history with request code 11.
            CheckHistoryListActivity.startWithStep(activity, CheckHistoryListActivity.HistoryType.Payment, 11)
        }
    }

    private lateinit var mBinding: MainPageBinding

    companion object {
        // Title line and subtitle line are shown in different text sizes
        private fun buildAmountTitle(t: String): SpannableString {
            val spannableString = SpannableString(t)
            val index = t.indexOf("\n")
            // For "$5\nBonus" the index is 2, so the title size covers characters 0–2 and the
            // subtitle size covers the newline and the rest, from 2 to 8.
            spannableString.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimension(R.dimen.rechargeTitleSize)), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimension(R.dimen.rechargeSubtitleSize)), index, t.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableString
        }
    }


    /**
     * Fills at most the six fixed buttons in order; extra products are ignored, and when there are
     * fewer than six, the remaining buttons are left as they were. One pressed-color adjuster is
     * shared by all the buttons.
     */
    override fun showProducts(products: List<Prodlist>) {
        val itemAdjuster = ColorAdjuster(ResourceUtils.getColor(R.color.adjusterPressed))
        for (i in 0 until 6) {
            if (products.size <= i) break
            val desc = products[i].descs
            val btn = getRechargeView(i)
            // Without a subtitle the plain title is shown, so the two-size span is used only for
            // text that contains a newline.
            if (StringUtils.isEmpty(desc.subTitle)) {
                btn.text = desc.title
            } else {
                btn.text = buildAmountTitle("${desc.title}\n${desc.subTitle}")
            }

            btn.addAdjuster(itemAdjuster)

            btn.setOnClickListener {
                // Each listener captures its own i, so button 3 always selects product 3.
                selectRecharge(i)
            }
        }
    }

    private fun selectRecharge(i: Int) {
        // The highlight changes only when the presenter reports that the purchase started;
        // otherwise the previous selection stays as it was.
        if (presenter!!.startPurchase(i)) {
            // Resets the old button's look before the new one is highlighted, so at most one
            // button appears selected.
            if (selectedIndex != -1) {
                val v = getRechargeView(selectedIndex)
                v.setShowState(false)
                v.setStrokeColor(ResourceUtils.getColor(R.color.rechargeStrokeNormal))
                v.setTextColor(ResourceUtils.getColor(R.color.rechargeTextNormal))
            }
            val view = getRechargeView(i)
            view.setShowState(true)
            view.setStrokeColor(ResourceUtils.getColor(R.color.rechargeStrokeSelected))
            view.setTextColor(ResourceUtils.getColor(R.color.rechargeTextSelected))
            selectedIndex = i
        }
    }

    /**
     * Maps slot indexes 0 to 5 to the six fixed buttons in layout order; any other index throws.
     */
    fun getRechargeView(i: Int): SuperTextView {
        return when (i) {
            0 -> mBinding.recharge1
            1 -> mBinding.recharge5
            2 -> mBinding.recharge10
            3 -> mBinding.recharge20
            4 -> mBinding.recharge50
            5 -> mBinding.recharge100
            else -> {
                throw IllegalStateException("selectRecharge not found position: $i")
            }
        }
    }

    /**
     * Resizes the drawables of all six buttons, whether or not products were shown on them.
     */
    override fun setDrawableSize(width: Float, height: Float) {
        for (i in 0 until 6) {
            val button = getRechargeView(i)
            button.setDrawableWidth(width)
            button.setDrawableHeight(height)
        }
    }

    override fun showGoogleRechargeBalance(balance: GoogleRechargeVO?) {
        // The aftercredit amount is parsed and then reformatted, and it writes to the same title
        // as onGetBalanceSuccess, so whichever call runs last is what the user sees.
        mBinding.boldTitle.text = StringUtils.formatAmount(StringUtils.parseAmount(balance?.aftercredit!!))
    }

    override fun refreshViewSize() {
        if (presenter != null)
            // The first product button serves as the size reference for the presenter.
            presenter!!.notifyViewSize(mBinding.recharge1)
    }
}
