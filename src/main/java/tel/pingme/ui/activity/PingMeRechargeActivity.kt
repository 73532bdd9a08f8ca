/*
 * Drives a top-up screen: it shows the account balance, lists payment methods, shows a product
 * grid for the chosen method, and then starts a payment. On refresh the presenter loads the
 * balance and the methods. Its callback showPaymentMethods preselects the first method, gives that
 * method's product ids to BillingService and builds the product adapter. The selection lives in
 * selectedMethod, selectedProduct, selectedIndex and customAmount, and also in the isCheck flags
 * on the data items, which the adapters read when they bind rows. Switching method tries to keep
 * an equivalent product checked. The recharge button then either hands off to the presenter's
 * purchase flow or opens a payment URL.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import adapter.BaseRecyclerAdapter
import adapter.ItemDelegate
import adapter.MultiTypeAdapter
import adapter.ViewHolder
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import app.ui.view.RechargeView
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.PaymentMethod
import tel.pingme.been.Prodlist
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.PingMeRechargePresenter
import tel.pingme.service.BillingService
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.AdHelper
import tel.pingme.utils.DividerDecoration
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.AmountPickerDialogBuilder
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.ValueListener
import tel.pingme.widget.WrapContentGridLayoutManager
import tel.pingme.widget.WrapContentLinearLayoutManager
import app.binding.RechargeActivityBinding
import app.binding.TitleBarBinding

/**
 * 充值的时候的页面
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class PingMeRechargeActivity : BaseMvpActivity<PingMeRechargePresenter, RechargeActivityBinding>(),
    RechargeView {

    //储存选中的产品
    var selectedProduct: Prodlist? = null

    /**
     * The method whose products are shown. showPaymentMethods sets it to the first method and a
     * tap on a row replaces it. While it is null, the recharge button does nothing.
     */
    var selectedMethod: PaymentMethod? = null
    /**
     * Zero means no custom amount has been picked yet. The first bind of a custom row seeds it
     * with that product's customEnd, and AmountCallback overwrites it afterwards. It is sent in
     * the payment URL only when it is positive.
     */
    var customAmount = 0

    /**
     * Built only when there are at least two methods, so it stays null with zero or one method.
     */
    var paymentAdapter: BaseRecyclerAdapter<PaymentMethod>? = null
    /**
     * Recreated by every showPaymentMethods call; onPaymentClick refills its items instead of
     * replacing it.
     */
    var prodAdapter: MultiTypeAdapter<Prodlist>? = null

    /**
     * Both loads report back through the RechargeView callbacks below, and the methods reply
     * rebuilds both lists from scratch.
     */
    override fun onRefresh() {
        super.onRefresh()
        presenter?.getBalance()
        presenter?.getPaymentMethods()
    }

    private lateinit var toolbarBinding: TitleBarBinding

    /**
     * Position of selectedProduct in the current method's product list, or -1 when nothing is
     * selected. It is the index handed to startPurchase for the googlewallet type.
     */
    var selectedIndex = -1

    /**
     * 初始化界面标题栏
     */
    override fun onPostCreated() {
        // Styles the toolbar and the status text. The status text comes from the "-From-" bundle
        // entry, and needsBundle returns true so that a bundle is expected.
        val r = ResourceUtils.helper
        toolbarBinding = binding.toolbar
        toolbarBinding.customToolbar.setBackgroundResource(R.color.recharge_background)
        toolbarBinding.headerLayout.header.setShaderEnable(false)

        this.getStatusBar()?.setTextColor(r.getColor(R.color.recharge_title_text))
        this.getStatusBar()?.setDrawableTint(r.getColor(R.color.recharge_title_text))

        this.getStatusBar()?.text = requiredBundle.getString("-From-")

        // Replaces the adjuster at index 0 with one in the adjuster color.
        this.getStatusBar()?.removeAdjuster(0)
        this.getStatusBar()?.addAdjuster(ColorAdjuster(r.getColor(R.color.adjuster_color)))


        getTitleBar()?.visibility = View.VISIBLE
        getTitleBar()?.setText(R.string.payment_history)
        getTitleBar()?.setTextColor(r.getColor(R.color.recharge_title_text))

        // The visible title bar works as the entry point to payment history.
        getTitleBar()?.setOnClickListener { v -> onPaymentHistoryClick(v) }

        binding.header.setBackgroundResource(R.mipmap.bg_recharge_header)

        //设置一行包含3个列表
        binding.productList.layoutManager = WrapContentGridLayoutManager(this, 3)
        binding.paymentMethodList.layoutManager = WrapContentLinearLayoutManager(this)
        // Separates the method rows with lines of divider_height painted in the background color.
        binding.paymentMethodList.addItemDecoration(
            DividerDecoration(
                this, DividerItemDecoration.VERTICAL,
                r.getDimension(R.dimen.divider_height), r.getColor(R.color.recharge_background)
            )
        )

        binding.rechargeButton.setOnClickListener { v -> onRechargeClick(v) }
    }

    /**
     * 点击充值，请求充值接口
     */
    private fun onRechargeClick(v: View) {
        // Both a method and a product must be selected; otherwise the tap is ignored.
        if (selectedMethod == null) return
        if (selectedProduct == null) return
        val session = PingMeApplication.mApp.userSessionManager.queryUser()
        // Methods flagged needSetPhone require a phone on the stored user. When it is empty, the
        // user is sent to bind one (request code 10, fromRecharge) and no payment starts.
        if (selectedMethod!!.needSetPhone && TextUtils.isEmpty(session.phone)) {
            RegisterActivity.start(
                this,
                ResourceUtils.helper.getString(R.string.bind_phone_title),
                10,
                needSetPhone = true
            )
            return
        }
        // The googlewallet type skips the URL path: the presenter starts an in-app purchase at
        // selectedIndex, and nothing happens while it is -1.
        if ("googlewallet" == selectedMethod!!.type) {
            if (selectedIndex != -1) {
                presenter?.startPurchase(selectedIndex)!!
            }
            return
        }
        // Type 2 is the custom-amount product and also needs a positive customAmount. Example: url
        // "…?a=1", pid "p7" and amount 50 give "…?a=1&pid=p7&custom_amount=50". Because parameters
        // are appended with "&", the method url must already carry a query string.
        if (selectedProduct!!.type == 2) {
            if (customAmount > 0) {
                val payUrl =
                    selectedMethod!!.url + "&pid=" + selectedProduct!!.pid + "&custom_amount=" + customAmount
                AdHelper.paymentLauncher.launch(this, payUrl, selectedMethod!!.title, "")
            }
        } else {
            // Standard products send only the pid, so any customAmount is ignored here.
            val payUrl = selectedMethod!!.url + "&pid=" + selectedProduct!!.pid
            AdHelper.paymentLauncher.launch(this, payUrl, selectedMethod!!.title, "")
        }
    }

    /**
     * 点击查看支付历史
     */
    private fun onPaymentHistoryClick(v: View?) {
        // Opens the payment variant of the history list with request code 11.
        CheckHistoryListActivity.startWithStep(
            this, CheckHistoryListActivity.HistoryType.Payment,
            11
        )
    }

    /**
     * Shows the post-recharge credit. A null result or a null aftercredit throws here because of
     * the !! on it.
     */
    override fun showGoogleRecharge(result: GoogleRechargeVO) {
        binding.balance.text = StringUtils.formatAmount(StringUtils.parseAmount(result?.aftercredit!!))
    }

    /**
     * Left empty; products arrive inside each PaymentMethod instead.
     */
    override fun showProducts(result: List<Prodlist>) {
    }


    /**
     * Rebuilds the whole method and product UI from the presenter's list and resets the selection
     * to the first method.
     */
    override fun showPaymentMethods(list: List<PaymentMethod>) {
        n_2.w(list)
        // The title and dividers appear only when there is a real choice, meaning two or more
        // methods.
        if (list.size == 0 || list.size == 1) {
            binding.paymentMethodsTitle.visibility = View.GONE
            binding.paymentMethodsTopDivider.visibility = View.GONE
            binding.paymentMethodsBottomDivider.visibility = View.GONE
        } else {
            binding.paymentMethodsTitle.visibility = View.VISIBLE
            binding.paymentMethodsTopDivider.visibility = View.VISIBLE
            binding.paymentMethodsBottomDivider.visibility = View.VISIBLE
        }


        // The first method is preselected and its isCheck is set so its row binds in the checked
        // style.
        if (list.size > 0) {
            //第一次初始化的时候，默认是第一个选项
            binding.rechargeButton.visibility = View.VISIBLE
            selectedMethod = list[0]
            selectedMethod!!.isCheck = true


            // The ids are taken in prodList order. BillingService is reset before its productIds
            // are assigned, and the receiver is registered before any purchase can start.
            val pidList = ArrayList<String>()
            for (prodlist in selectedMethod!!.prodList) {
                pidList.add(prodlist.pid)
            }
            presenter?.registerRechargeReceiver()
            BillingService.getInstance().reset()
            BillingService.getInstance().productIds = pidList

            setupProductLists(selectedMethod!!.prodList)
        }

        // With a single method, no adapter is attached and the list shows no rows.
        if (list.size > 1) {
            paymentAdapter =
                object : BaseRecyclerAdapter<PaymentMethod>(this, R.layout.item_payment_method, list) {
                    // Chooses the checked or the normal background, check mark and text color from
                    // t.isCheck, so notifyDataSetChanged is enough to repaint after the flags
                    // change.
                    override fun convert(
                        holder: ViewHolder,
                        t: PaymentMethod,
                        position: Int
                    ) {
                        n_2.w(t)
                        val r = ResourceUtils.helper
                        val textView = holder.findView<SuperTextView>(R.id.tv_title)
                        if (t.isCheck) {
                            holder.itemView.background = r.getDrawable(R.drawable.bg_payment_checked)
                            holder.itemView.findViewById<View>(R.id.iv_checked).visibility = View.VISIBLE
                            textView.setTextColor(r.getColor(R.color.recharge_title_text))
                        } else {
                            holder.itemView.background = r.getDrawable(R.drawable.bg_item_normal)
                            holder.itemView.findViewById<View>(R.id.iv_checked).visibility = View.GONE
                            textView.setTextColor(r.getColor(R.color.payment_text_normal))
                        }
                        textView.addAdjuster(ColorAdjuster(r.getColor(R.color.adjuster_color)))
                        textView.text = t.title

                        val iv = holder.findView<ImageView>(R.id.iv_icon)
                        // Only etherPay rows get the larger icon size; other rows keep the
                        // layout's size.
                        if ("etherPay" == t.type) {
                            val layoutParams = iv.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.width = r.getDimension(R.dimen.ether_icon_size)
                            layoutParams.height = r.getDimension(R.dimen.ether_icon_size)
                            iv.layoutParams = layoutParams
                        }

                        // Maps the method type to an icon; any unknown type falls back to the
                        // default icon.
                        val id = when (t.type) {
                            "UnionPay" -> R.mipmap.ic_pay_unionpay
                            "crypto" -> R.mipmap.ic_pay_crypto
                            "alipay" -> R.mipmap.ic_pay_alipay
                            "wechatpay" -> R.mipmap.ic_pay_wechat
                            "etherPay" -> R.mipmap.ic_pay_ether
                            "googlewallet" -> R.mipmap.ic_pay_google_wallet
                            "paypal" -> R.mipmap.ic_pay_paypal
                            else -> R.mipmap.ic_pay_default
                        }
                        val loader = PingMeApplication.mApp.imageLoader
                        loader.loadResourceImage(id, iv)

                        // Only the title view reacts to taps, not the whole row.
                        holder.itemView.findViewById<View>(R.id.tv_title)
                            .setOnClickListener { v -> onPaymentClick(t, this, v) }
                    }
                }

            binding.paymentMethodList.adapter = paymentAdapter
        }
    }

    /**
     * 点击对应的充值方式，清除所有勾选项，选中当前的充值方式
     *
     * @param t       当前的充值方式
     * @param adapter 充值方法的列表
     * @param v       当前点击事件的view
     */
    private fun onPaymentClick(t: PaymentMethod, adapter: BaseRecyclerAdapter<PaymentMethod>, v: View) {
        // Example for a standard product: if amount 100 was selected and the new method offers
        // [50, 100], index 1 becomes checked and selected. With no match, the first product
        // flagged selected is used. If none is flagged, selectedIndex stays -1 and selectedProduct
        // keeps the previous method's product.
        selectedMethod = t
        for (paymentMethod in adapter.data) {
            paymentMethod.isCheck = false
        }
        t.isCheck = true
        paymentAdapter?.notifyDataSetChanged()

        //清空产品列表数据
        prodAdapter?.items?.clear()

        val products = t.prodList

        var matchProduct: Prodlist? = null

        // Reset first, so an unmatched switch leaves googlewallet purchases blocked.
        selectedIndex = -1
        //更新现在所有的列表的勾选
        for (index in products.indices) {
            products[index].isCheck = false
        }
        //如果当前的产品是类型1 标准类型
        if (selectedProduct!!.type == 1) {
            for (index in products.indices) {
                if (selectedProduct!!.amount == products[index].amount) {
                    products[index].isCheck = true
                    matchProduct = products[index]
                    selectedIndex = index
                    break
                }
            }
            if (matchProduct == null) {
                for (index in products.indices) {
                    if (products[index].selected) {
                        products[index].isCheck = true
                        selectedProduct = products[index]
                        selectedIndex = index
                        break
                    }
                }
            } else {
                selectedProduct = matchProduct
            }
        } else {
            //如果当前的产品是类型2 自定义类型
            if (selectedProduct!!.type == 2) {
                // A custom selection carries over to the new method's first type 2 product; it is
                // matched by type alone, not by amount.
                for (index in products.indices) {
                    if (products[index].type == 2) {
                        products[index].isCheck = true
                        matchProduct = products[index]
                        selectedIndex = index
                        break
                    }
                }

                if (matchProduct == null) {
                    for (index in products.indices) {
                        if (products[index].selected) {
                            products[index].isCheck = true
                            selectedProduct = products[index]
                            selectedIndex = index
                            break
                        }
                    }
                } else {
                    selectedProduct = matchProduct
                }
            }
        }


        // The existing adapter gets the new products. Its delegates pick a row layout per item
        // type, so a mix of standard and custom items needs no new adapter.
        if (prodAdapter != null && prodAdapter!!.items != null) {
            prodAdapter!!.items.addAll(products)
        }

        //刷新
        binding.productList.post { prodAdapter?.notifyDataSetChanged() }
    }

    /**
     * Intentionally empty; this screen has no banner to size.
     */
    override fun setBannerSize(width: Float, height: Float) {
    }

    /**
     * Called through post so the adapter is attached after the RecyclerView has been laid out.
     */
    private fun attachProdAdapter() {
        binding.productList.adapter = prodAdapter
    }

    /**
     * 初始化产品列表
     */
    private fun setupProductLists(prodlistList: List<Prodlist>) {
        // The first product flagged selected becomes the initial choice. The filteredList copy
        // holds the same Prodlist objects, so isCheck set here shows in the adapter.
        selectedIndex = -1
        val filteredList = ArrayList<Prodlist>()
        filteredList.addAll(prodlistList)
        for (i in prodlistList.indices) {
            if (prodlistList[i].selected) {
                prodlistList[i].isCheck = true
                selectedProduct = prodlistList[i]
                selectedIndex = i
                break
            }
        }

        prodAdapter = MultiTypeAdapter(this, filteredList)

        //静态坑位
        prodAdapter!!.addItemDelegate(object : ItemDelegate<Prodlist> {
            override val layoutRes: Int
                get() = R.layout.item_recharge_product

            // Standard rows show the descs title and subtitle, and their background follows
            // isCheck.
            override fun convert(holder: ViewHolder, vo: Prodlist, position: Int) {
                n_2.w(vo)
                val r = ResourceUtils.helper
                holder.itemView.background = if (vo.isCheck)
                    r.getDrawable(R.drawable.bg_item_checked)
                else
                    r.getDrawable(R.drawable.bg_item_normal)

                val descs = vo.descs
                holder.findView<SuperTextView>(R.id.tv_title).text = descs.title
                holder.findView<SuperTextView>(R.id.tv_sub_title).text = descs.subTitle
                // A tap makes this row the only checked item and records it as selectedProduct and
                // selectedIndex.
                holder.itemView.setOnClickListener {
                    selectedProduct = vo
                    selectedIndex = position
                    for (prodlist in prodAdapter!!.items) {
                        prodlist.isCheck = false
                    }
                    vo.isCheck = true
                    prodAdapter?.notifyDataSetChanged()
                }
            }


            // Type 1 items use this delegate and type 2 items use the custom one below. Items of
            // any other type match neither.
            override fun isForViewType(item: Prodlist, position: Int): Boolean {
                return item.type == 1
            }
        })

        //自定义坑位
        prodAdapter?.addItemDelegate(object : ItemDelegate<Prodlist> {
            override val layoutRes: Int
                get() = R.layout.item_recharge_custom

            // Custom rows show an editable amount and its USD equivalent, which is the amount
            // times vo.rate.
            override fun convert(holder: ViewHolder, vo: Prodlist, position: Int) {
                n_2.w(vo)
                val tvCustomAmount = holder.findView<TextView>(R.id.tv_amount)
                if (vo.isCheck) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_custom_amount).background =
                        ResourceUtils.helper.getDrawable(R.drawable.bg_item_checked)
                    holder.itemView.findViewById<SuperTextView>(R.id.stv_custom_label)
                        .setSolid(ResourceUtils.helper.getColor(R.color.custom_label_checked))
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_custom_amount).background =
                        ResourceUtils.helper.getDrawable(R.drawable.bg_item_normal)
                    holder.itemView.findViewById<SuperTextView>(R.id.stv_custom_label)
                        .setSolid(ResourceUtils.helper.getColor(R.color.custom_label_normal))
                }

                val descs = vo.descs
                val rate = vo.rate
                val tvUsdAmount = holder.findView<TextView>(R.id.tv_sub_title)
                holder.findView<TextView>(R.id.tv_tip).text = descs.tip

                // On the first bind, customAmount is seeded from customEnd. Example: customEnd 200
                // with rate 0.05 shows "200" and formatUsd(10.0). Later binds reuse the picked
                // amount.
                if (customAmount == 0) {
                    tvCustomAmount.text = vo.customEnd.toString()
                    tvUsdAmount.text = formatUsd((vo.customEnd * rate).toFloat())
                    customAmount = vo.customEnd
                } else {
                    tvCustomAmount.text = customAmount.toString()
                    tvUsdAmount.text = formatUsd((customAmount * rate).toFloat())
                }

                // A tap opens a picker starting at customAmount and bounded by customStart and
                // customEnd. It also selects this row; the refresh is posted so it runs after the
                // click.
                holder.itemView.setOnClickListener { v ->
                    BuilderPopupWindow.showDialog(
                        AmountPickerDialogBuilder(
                            this@PingMeRechargeActivity,
                            AmountCallback(
                                this@PingMeRechargeActivity,
                                tvCustomAmount,
                                tvUsdAmount,
                                vo
                            ),
                            customAmount,
                            vo.customStart, vo.customEnd
                        )
                    )
                    selectedProduct = vo
                    selectedIndex = position
                    for (prodlist in prodAdapter!!.items) {
                        prodlist.isCheck = false
                    }

                    vo.isCheck = true
                    binding.productList.post { prodAdapter?.notifyDataSetChanged() }
                }
            }

            override fun isForViewType(item: Prodlist, position: Int): Boolean {
                return item.type == 2
            }

        })

        binding.productList.post { attachProdAdapter() }
    }

    /**
     * Appends the " USD" suffix to StringUtils' number format; used by both the row binding and
     * AmountCallback.
     */
    private fun formatUsd(input: Float): String {
        return StringUtils.formatUsdNumber(input) + " USD"
    }

    /**
     * Links the amount picker to the activity. It keeps direct references to the row's text views,
     * so updates show without a rebind.
     */
    class AmountCallback(
        private val activity: PingMeRechargeActivity,
        private val amountView: TextView,
        private val usdView: TextView,
        private val product: Prodlist
    ) : ValueListener<Any> {

        /**
         * Values arrive as Any and are narrowed through Number. A value that is not a Number
         * throws ClassCastException.
         */
        override fun onValueChanged(value: Any) {
            updateAmount((value as Number).toInt())
        }

        /**
         * Keeps customAmount, the amount text and the USD text in step, using the same amount
         * times rate rule as the row binding.
         */
        fun updateAmount(amount: Int) {
            activity.customAmount = amount
            amountView.text = amount.toString()
            usdView.text = activity.formatUsd((amount * product.rate).toFloat())
        }
    }

    /**
     * The screen reads "-From-" from the bundle in onPostCreated.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    /**
     * Only request code 254 triggers a balance reload; all other results are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254) {
            presenter?.getBalance()
        }
    }

    /**
     * Pairs with registerRechargeReceiver in showPaymentMethods.
     */
    public override fun onBackPressed() {
        presenter?.unregisterReceiver()
        super.onBackPressed()
    }

    /**
     * The view is attached at creation, so presenter callbacks can reach this activity from the
     * first load.
     */
    override fun createPresenter(): PingMeRechargePresenter {
        val presenter = PingMeRechargePresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): RechargeActivityBinding {
        return RechargeActivityBinding.inflate(layoutInflater)
    }

    /**
     * The shown balance is read from the stored user's balance2, not from result.
     */
    override fun onGetBalanceSuccess(result: String) {
        n_2.t("查询电话余额成功 $result")
        binding.balance.text = StringUtils.formatAmount(
            StringUtils.parseAmount(
                PingMeApplication.mApp.userSessionManager.queryUser().balance2
            )
        )
    }

    /**
     * Errors only reach the logger; the screen is left unchanged.
     */
    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        n_2.k(throwable)
    }
}
