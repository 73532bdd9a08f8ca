/*
 * Runs purchase validation as a started Android service: it sends each purchase's fields to the
 * server through the app domain and reports the outcome by broadcast. Callers use the companion
 * functions, which pack the fields into an Intent. onStartCommand rebuilds a PurchaseVO, records
 * new ones in the cached purchase list and in the in-memory purchases list, then calls
 * validatePurchase. Success broadcasts RECHARGE_SUCCESS and drops the purchase from both lists.
 * Failure raises tryCount and hands off to scheduleRetry, which reposts validatePurchase after
 * growing delays on the Choreographer, or broadcasts RECHARGE_NO_SUCCESS once retries run out.
 */
package tel.pingme.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.Choreographer
import exception.ApiException
import broadcast.BroadcastSender
import com.blankj.utilcode.util.o_2
import schedulers.MainScheduler
import schedulers.IoScheduler
import tel.pingme.base.BaseActivity
import tel.pingme.been.PurchaseVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import kotlin.math.pow

class ValidatePurchaseService : Service() {

    /**
     * In-memory record of purchases accepted by this service instance, which onStartCommand checks
     * to spot a repeat; unlike the cached list, it lives only as long as the instance.
     */
    private val purchases = mutableListOf<PurchaseVO>()

    companion object {

        // Each field travels as a string extra under a fixed key that onStartCommand reads back; a
        // blank sku makes that side ignore the request.
        fun startValidation(
            context: Context,
            sku: String,
            orderId: String,
            originalJson: String,
            signature: String,
            purchaseToken: String,
            rechargeCallpin: String
        ) {

            val bundle = Bundle()
            val intent = Intent(context, ValidatePurchaseService::class.java)

            bundle.putString("sku", sku)
            bundle.putString("orderId", orderId)
            bundle.putString("originalJson", originalJson)
            bundle.putString("signature", signature)
            bundle.putString("purchaseToken", purchaseToken)
            bundle.putString("rechargeCallpin", rechargeCallpin)

            intent.putExtras(bundle)
            context.startService(intent)

        }

        // Starts one validation per sku, all sharing the same order, token, signature and callpin;
        // an empty list starts nothing.
        fun startValidationForSkus(
            activity: BaseActivity,
            sku: ArrayList<String>,
            orderId: String,
            originalJson: String,
            signature: String,
            purchaseToken: String,
            rechargeCallpin: String
        ) {
            sku.forEach { s ->
                ValidatePurchaseService.startValidation(
                    activity,
                    s,
                    orderId,
                    originalJson,
                    signature,
                    purchaseToken,
                    rechargeCallpin
                )
            }
        }

        // Resubmits cached purchases that belong to the signed-in user or carry a blank callpin.
        // It must run on a thread with a Looper, since Choreographer.getInstance requires one.
        fun retryPending(context: Context) {
            val history = PingMeApplication.mApp.cacheDaoManager.getPurchaseList()
            history.forEach { vo ->
                if (vo.rechargeCallpin == PingMeApplication.mApp.userSessionManager.loadCurrentUser().callPin
                    || FormatUtils.isBlank(vo.rechargeCallpin)
                ) {
                    // Each matching entry gets its own callback 400 ms out, so they all fire at
                    // about the same time rather than one after another.
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        resubmitPurchase(
                            context,
                            vo,
                            it
                        )
                    }, 400)
                }
            }
        }

        private fun resubmitPurchase(context: Context, vo: PurchaseVO, frameTimeNanos: Long) {
            startValidation(
                context,
                vo.sku,
                vo.orderId,
                vo.originalJson,
                vo.signature,
                vo.purchaseToken,
                vo.rechargeCallpin
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The network call runs on the IO scheduler and both callbacks run on the main thread, where
     * the list edits and scheduleRetry's Choreographer posts happen.
     */
    private fun validatePurchase(vo: PurchaseVO) {
        o_2.w(vo)
        PingMeApplication.mApp.domain
            .validatePurchase(
                vo.sku,
                vo.orderId,
                vo.originalJson,
                vo.signature,
                vo.rechargeCallpin
            )
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe(
                {
                    val intent = Intent()

                    intent.action = "tel.pingme.service.RECHARGE_SUCCESS"
                    // The purchase token is not sent to the server; it only labels the success
                    // broadcast so receivers can tell which purchase finished.
                    intent.putExtra("token", vo.purchaseToken)
                    intent.putExtra("result", it)

                    BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)

                    // The cached list is reloaded, edited and saved back rather than held in
                    // memory, so it matches what retryPending and onStartCommand read.
                    val history = PingMeApplication.mApp.cacheDaoManager.getPurchaseList()
                    history.remove(vo)
                    purchases.remove(vo)
                    PingMeApplication.mApp.cacheDaoManager.savePurchaseList(history)
                },
                {
                    // The count rises before any branch, so scheduleRetry sees the number of
                    // attempts already made.
                    vo.tryCount = vo.tryCount + 1
                    when (it) {
                        is ApiException -> {
                            when (it.returnCode) {
                                // For this return code the purchase leaves the cache and tryCount
                                // jumps past 16, so scheduleRetry gives up at once and broadcasts
                                // RECHARGE_NO_SUCCESS with the error message. The entry stays in
                                // purchases, so a later start of the same purchase takes the
                                // single-attempt path.
                                200026 -> {

                                    val history =
                                        PingMeApplication.mApp.cacheDaoManager.getPurchaseList()
                                    history.remove(vo)
                                    PingMeApplication.mApp.cacheDaoManager.savePurchaseList(history)

                                    vo.tryCount = 20
                                    scheduleRetry(it, vo)
                                }
                                else -> {
                                    scheduleRetry(it, vo)
                                }
                            }
                        }
                        else -> {
                            scheduleRetry(it, vo)
                        }
                    }
                })
    }

    private fun scheduleRetry(error: Throwable, vo: PurchaseVO) {
        // After the first failure tryCount is 1, giving a 2000 ms delay; tryCount 16 gives 65536
        // s; a 17th failure falls through to the else branch.
        if (vo.tryCount <= 16) {
            // Exponential backoff: 2^tryCount seconds
            val fps = 1f
            val duration = 2.0.pow(fps.toDouble() * vo.tryCount)

            val choreographer = Choreographer.getInstance()
            choreographer.postFrameCallbackDelayed({
                validatePurchase(vo)
            }, (duration * 1000).toLong())

            // RECHARGE_FAIL, with no extras, goes out each time a retry is scheduled.
            val intent = Intent()
            intent.action = "tel.pingme.service.RECHARGE_FAIL"
            BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
        } else {
            val intent = Intent()
            intent.action = "tel.pingme.service.RECHARGE_NO_SUCCESS"
            // Only an ApiException supplies the error extra; other errors send the broadcast
            // without it.
            when (error) {
                is ApiException -> {
                    intent.putExtra("error", error.message)
                }
            }
            BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent, or one without extras, is skipped.
        val bundle = intent?.extras

        if (bundle != null) {
            val vo = PurchaseVO()
            vo.sku = bundle.getString("sku", "")
            vo.orderId = bundle.getString("orderId", "")
            vo.originalJson = bundle.getString("originalJson", "")
            vo.signature = bundle.getString("signature", "")
            vo.purchaseToken = bundle.getString("purchaseToken", "")
            vo.rechargeCallpin = bundle.getString("rechargeCallpin", "")

            // With a blank sku nothing is validated and neither list is touched.
            if (!FormatUtils.isBlank(vo.sku)) {

                val history = PingMeApplication.mApp.cacheDaoManager.getPurchaseList()
                o_2.w(history)
                // A purchase that is already known gets one more attempt without further retries
                if (purchases.contains(vo)) {
                    vo.tryCount = 16
                } else if (history.contains(vo)) {
                    vo.tryCount = 16
                    purchases.add(vo)
                } else {
                    // A new purchase starts at zero and is saved to the cache before the first
                    // call, so retryPending can still find it if the process ends mid-validation.
                    vo.tryCount = 0
                    history.add(vo)
                    purchases.add(vo)
                    PingMeApplication.mApp.cacheDaoManager.savePurchaseList(history)
                    o_2.w(history)
                }
                validatePurchase(vo)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

}
