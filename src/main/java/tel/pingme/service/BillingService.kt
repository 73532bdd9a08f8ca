package tel.pingme.service

import android.app.Activity
import android.content.Intent
import broadcast.BroadcastSender
import logging.Logger

// Stand-in for the app's Google Play Billing wrapper: Play Billing is not served here, so it never becomes ready and sells nothing.
class BillingService private constructor() {

    class SkuProDetail(val productId: String)

    var productIds: List<String> = emptyList()

    fun prepare() {
        Logger.warn("Google Play Billing is not available")
    }

    fun queryProducts(ids: List<String>) {
        productIds = ids
    }

    fun reset() {
        productIds = emptyList()
    }

    fun isReady(): Boolean = false

    fun getSkuProDetail(position: Int): SkuProDetail? = productIds.getOrNull(position)?.let { SkuProDetail(it) }

    fun purchase(activity: Activity, detail: SkuProDetail) {
        val intent = Intent("tel.pingme.service.RECHARGE_NO_SUCCESS").putExtra("error", "Google Play Billing is not available")
        BroadcastSender.getInstance(activity).sendBroadcast(intent)
    }

    companion object BillingServiceCompanion {
        private val instance = BillingService()

        fun getInstance(): BillingService = instance
    }
}
