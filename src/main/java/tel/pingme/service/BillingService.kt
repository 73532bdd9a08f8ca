/*
 * Keeps one lazily created instance around a billing client that starts connecting when it is
 * built. Callers store product ids with queryProducts, look one up by position with
 * getSkuProDetail, and pass it to purchase. The client's result comes back to onPurchasesUpdated.
 * That method broadcasts a recharge-failed intent, or starts one validation per purchase with the
 * current user's call PIN.
 */
package tel.pingme.service

import android.app.Activity
import android.content.Intent
import broadcast.BroadcastSender
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import tel.pingme.init.PingMeApplication

// The app's Google Play Billing wrapper: buys the chosen product through the Play client and hands each purchase to ValidatePurchaseService.
class BillingService private constructor() : BillingClient.PurchasesUpdatedListener {

    class SkuProDetail(val productId: String)

    var productIds: List<String> = emptyList()

    private val client = BillingClient(PingMeApplication.mApp, this).apply { startConnection() }

    fun prepare() {
        if (!client.isReady) client.startConnection()
    }

    fun queryProducts(ids: List<String>) {
        productIds = ids
    }

    fun reset() {
        productIds = emptyList()
    }

    fun isReady(): Boolean = client.isReady

    /**
     * Any position outside the stored ids, including every position after reset, gives null
     * instead of throwing.
     */
    fun getSkuProDetail(position: Int): SkuProDetail? = productIds.getOrNull(position)?.let { SkuProDetail(it) }

    fun purchase(activity: Activity, detail: SkuProDetail) {
        // A launch that does not return OK goes through the same failure broadcast as a failed
        // purchase result.
        if (client.launchBillingFlow(activity, detail.productId) != BillingClient.OK) onPurchasesUpdated(BillingClient.ERROR, null)
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        val app = PingMeApplication.mApp
        // A success code with a null or empty purchase list is treated as a failure too.
        if (responseCode != BillingClient.OK || purchases.isNullOrEmpty()) {
            BroadcastSender.getInstance(app).sendBroadcast(Intent("tel.pingme.service.RECHARGE_NO_SUCCESS"))
            return
        }
        val callpin = app.userSessionManager.loadCurrentUser().callPin
        purchases.forEach {
            ValidatePurchaseService.startValidation(app, it.sku, it.orderId, it.originalJson, it.signature, it.purchaseToken, callpin)
        }
    }

    companion object BillingServiceCompanion {
        private var instance: BillingService? = null

        fun getInstance(): BillingService = instance ?: BillingService().also { instance = it }
    }
}
