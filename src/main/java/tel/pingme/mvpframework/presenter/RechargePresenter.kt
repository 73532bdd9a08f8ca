/*
 * Presents a recharge screen: it loads the formatted balance and the cached product list into the
 * view, creates a server order before starting a BillingService purchase, and reacts to recharge
 * result broadcasts. After a success or non-success result, it refetches the products through a
 * separate model call if the user settings flag needRefreshProdList is set. notifyViewSize retries
 * on each frame until a view has been measured, then reports its size for the banner. Callers must
 * pair registerRechargeReceiver with unregisterReceiver across the screen's life.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.view.Choreographer
import android.view.View
import com.blankj.utilcode.util.n_2
import exception.AccountException
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.OrderIDVO
import tel.pingme.been.Prodlist
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.OrderModel
import tel.pingme.service.BillingService
import tel.pingme.utils.AppRouter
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
class RechargePresenter(activity: BaseActivity) : BasePresenter<RechargeView>(activity) {

    /**
     * One model instance serves the balance, order and product requests, including the refetch in
     * refreshProducts.
     */
    private val rechargeModel = OrderModel()

    /**
     * 注册支付广播
     */
    fun registerRechargeReceiver() {
        // These actions must match the branches in rechargeStateReceiver; an action without a
        // branch would be received but ignored.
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
                // Here a balance failure reaches the view's onError after loading is hidden.
                getView()?.onError(e)
            }
        )

    }

    /**
     * 开始购买
     * @param position 位置
     */
    fun startPurchase(position: Int): Boolean {

        val serviceCompanion = BillingService.BillingServiceCompanion
        // A null product for this position, or a billing service that is not ready, stops the
        // purchase before any server order is created.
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
        // Loading stays up until the order request finishes; BillingService is called only after
        // the server returns an order, so a failed order never starts billing.
        getView()?.showLoading()
        //创建订单
        getActivity().subscribeInternal("ifAllowPurchase",
            rechargeModel.createOrder(skuProDetail.productId),
            { entity: OrderIDVO ->
                getView()?.hideLoading()
                // The returned OrderIDVO is not read; the purchase uses the skuProDetail that was
                // looked up before the order.
                serviceCompanion.getInstance().purchase(
                    getActivity(),
                    skuProDetail
                )
            },
            { e: Throwable ->
                getView()?.hideLoading()
                getView()?.onError(e)
            }, true)

        // true means the order request was sent, not that payment succeeded; the result arrives
        // later as a broadcast.
        return true
    }


    fun getProdList() {
        if (!isViewAttached) return

        getView()?.showLoading()

        // The first list comes from getCachedProdlist, while refreshProducts later uses
        // getProdlist2.
        getActivity().subscribeSimple("onGetGoogleProdList",
            rechargeModel.getCachedProdlist(),
            { list: List<Prodlist> ->
                getView()?.hideLoading()
                getView()?.showProducts(list)
            },
            { e: Throwable ->
                getView()?.hideLoading()
                getView()?.onError(e)
            }
        )
    }


    /**
     * It is held as a property so that register and unregister pass the same receiver instance.
     */
    private val rechargeStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (!isViewAttached) return
            when (intent.action!!) {
                "tel.pingme.service.RECHARGE_SUCCESS" -> {
                    getView()?.hideLoading()
                    // The flag is read on every qualifying broadcast, so while it stays set, each
                    // success starts one refetch; the refetched list reaches the view only through
                    // refreshProducts' own callbacks.
                    if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().needRefreshProdList) {
                        refreshProducts()
                    }
                    // A success broadcast must carry a GoogleRechargeVO under "result"; the format
                    // string is filled with the amount, the gift and the after-credit date, in
                    // that order.
                    val googleRechargeVO = intent.getParcelableExtra<Parcelable>("result")!! as GoogleRechargeVO
                    getView()?.showGoogleRecharge(googleRechargeVO)
                    MessageDialogBuilder(getActivity())
                        .setTitle(ResourceUtils.getString(R.string.ud))
                        .setMessage(
                            java.lang.String.format(
                                ResourceUtils.getString(R.string.Tc),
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
                    getView()?.hideLoading()
                    // A non-success result also runs the refresh check, whereas RECHARGE_FAIL only
                    // clears loading.
                    if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().needRefreshProdList) {
                        refreshProducts()
                    }
                }
                "tel.pingme.service.RECHARGE_FAIL" -> {
                    getView()?.hideLoading()
                }
            }
        }
    }


    fun unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(rechargeStateReceiver)
        } catch (t: Throwable) {
            // Errors while unregistering are caught and passed to n_2.k, so teardown continues.
            n_2.k(t)
        }
    }

    /**
     * No loading indicator is touched here, since it runs from the receiver after loading has
     * already been hidden.
     */
    private fun refreshProducts() {
        getActivity().subscribeSimple("reHandShaking",
            rechargeModel.getProdlist2(),
            { list: List<Prodlist> ->
                getView()?.showProducts(list)
            },
            { t: Throwable ->
                getView()?.onError(t)
                // Every error goes to onError first; an AccountException is also handed, with the
                // activity, to AppRouter.handleAccountException.
                if (t is AccountException) {
                    AppRouter.handleAccountException(getActivity(), t)
                }
            }
        )
    }

    fun notifyViewSize(view: View) {
        if (!isViewAttached) return
        // A zero width or height means layout has not run yet; e.g. 0x0 posts a retry for the next
        // frame, while 1080x400 is sent at once. The attachment check above ends the retries once
        // the view is detached.
        if (view.measuredWidth == 0 || view.measuredHeight == 0) {
            // 尚未测量完成，下一帧再试
            Choreographer.getInstance().postFrameCallback {
                notifyViewSize(view)
            }
        } else {
            getView()?.setBannerSize(view.measuredWidth.toFloat(), view.measuredHeight.toFloat())
        }
    }


}
