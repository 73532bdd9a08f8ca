/*
 * Drives a recharge screen: it loads the formatted balance and the payment methods into the view,
 * creates a server order before handing the chosen billing product to BillingService, and listens
 * for recharge result broadcasts. Each request shows loading first and hides it in both its
 * success and error callbacks. The receiver must be registered through registerRechargeReceiver
 * before results can arrive, and released with unregisterReceiver when the screen goes away. Once
 * the view is detached, the receiver ignores broadcasts.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import com.blankj.utilcode.util.n_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.OrderIDVO
import tel.pingme.been.PaymentMethodsVO
import tel.pingme.been.Prodlist
import tel.pingme.mvpframework.model.OrderModel
import tel.pingme.service.BillingService
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import app.ui.view.RechargeView

/**
 *
 *充值
 */
@SuppressLint("CheckResult")
class PingMeRechargePresenter(activity: BaseActivity) : BasePresenter<RechargeView>(activity) {

    /**
     * One model instance serves the balance, order and payment-method requests for the presenter's
     * whole lifetime.
     */
    private val rechargeModel = OrderModel()

    /**
     * 注册支付广播
     */
    fun registerRechargeReceiver() {
        // These three actions must match the branches in rechargeStateReceiver; an action added
        // here without a branch would be received but ignored.
        val filter = IntentFilter()
        filter.addAction("tel.pingme.service.RECHARGE_SUCCESS")
        filter.addAction("tel.pingme.service.RECHARGE_FAIL")
        filter.addAction("tel.pingme.service.RECHARGE_NO_SUCCESS")
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(rechargeStateReceiver, filter)
    }

    /**
     * 获取余额
     */
    fun getBalance() {
        // Returning early avoids showing loading on a view that is no longer attached.
        if (!isViewAttached) return

        getView()?.showLoading()

        getActivity().subscribeSimple("checkBalance",
            rechargeModel.getFormattedPrice(),
            { balance: String ->
                getView()?.hideLoading()
                getView()?.onGetBalanceSuccess(balance)
            },
            { e: Throwable ->
                getView()?.hideLoading()
                // Unlike the other requests, a balance failure is not passed to the view's
                // onError; the view only sees the loading indicator disappear.
                n_2.k(e)
            }
        )

    }

    /**
     * 开始购买
     * @param position 位置
     */
    fun startPurchase(position: Int): Boolean {

        val serviceCompanion = BillingService.BillingServiceCompanion
        // getSkuProDetail may give null for a position with no product; that, or a billing service
        // that is not ready, stops the purchase before any order is created.
        val skuProDetail = serviceCompanion.getInstance().getSkuProDetail(position)

        if (!serviceCompanion.getInstance().isReady() || skuProDetail == null) {
            AlertDialogBuilder(getActivity())
                .setTitle(ResourceUtils.appName)
                .setMessage(R.string.K4)
                .setNegativeButton(null)//不显示
                .create()
                .show()
            // false tells the caller no purchase started; loading was never shown, so nothing
            // needs hiding.
            return false
        }
        // Loading stays up until the order request finishes; billing is launched only after the
        // server returns an order, so a failed order never reaches BillingService.
        getView()?.showLoading()
        //创建订单
        getActivity().subscribeInternal("ifAllowPurchase",
            rechargeModel.createOrder(skuProDetail.productId),
            { entity: OrderIDVO ->
                getView()?.hideLoading()
                // The returned OrderIDVO is not read; the purchase uses the same skuProDetail that
                // was looked up before the order.
                serviceCompanion.getInstance().purchase(
                    getActivity(),
                    skuProDetail
                )
            },
            { e: Throwable ->
                getView()?.hideLoading()
                getView()?.onError(e)
            }, true)

        // true means the order request was sent, not that payment succeeded; the outcome arrives
        // later through rechargeStateReceiver.
        return true
    }


    fun getPaymentMethods() {
        if (!isViewAttached) return

        getView()?.showLoading()

        getActivity().subscribeSimple("getPaymentMethods",
            rechargeModel.getPaymentMethods(),
            { vo: PaymentMethodsVO ->
                getView()?.hideLoading()
                getView()?.showPaymentMethods(vo.paymentMethods)
            },
            { e: Throwable ->
                getView()?.hideLoading()
                getView()?.onError(e)
            }
        )
    }


    /**
     * It is held as a property so that registerRechargeReceiver and unregisterReceiver pass the
     * same instance.
     */
    private val rechargeStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (!isViewAttached) return
            // An action other than the three registered ones falls through with no effect.
            when (intent.action!!) {
                "tel.pingme.service.RECHARGE_SUCCESS" -> {
                    getView()?.hideLoading()
                    // A success broadcast must carry a GoogleRechargeVO under "result"; the
                    // message fills the format string with the amount, the gift and the
                    // after-credit date, in that order.
                    val googleRechargeVO = intent.getParcelableExtra<Parcelable>("result")!! as GoogleRechargeVO
                    getView()?.showGoogleRecharge(googleRechargeVO)
                    MessageDialogBuilder(getActivity())
                        .setTitle(ResourceUtils.getString(R.string.ud))
                        .setMessage(
                            java.lang.String.format(
                                ResourceUtils.getString(R.string.Uc),
                                googleRechargeVO.amount,
                                googleRechargeVO.gift,
                                StringUtils.getDateWithoutTimezone(googleRechargeVO.aftercredit)
                            )
                        )
                        .setConfirmButton { dialog: DialogInterface, _ ->
                            dialog.dismiss()
                        }
                        .create().show()
                }
                "tel.pingme.service.RECHARGE_NO_SUCCESS" -> {
                    // The non-success and failure results only clear the loading indicator; no
                    // dialog or view error is shown.
                    getView()?.hideLoading()

                }
                "tel.pingme.service.RECHARGE_FAIL" -> {
                    getView()?.hideLoading()
                }
            }
        }
    }


    fun refreshProdList() {
        getActivity().subscribeSimple("reHandShaking", rechargeModel.getProdlist2(),
            { list: List<Prodlist> -> getView()?.showProducts(list) },
            { t: Throwable -> getView()?.onError(t) })
    }

    fun unregisterReceiver() {
        try {
            // Any throwable from unregistering is caught, and its message is passed to n_2.t, so
            // teardown continues.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(rechargeStateReceiver)
        } catch (t: Throwable) {
            n_2.t(t.message)
        }
    }

}
