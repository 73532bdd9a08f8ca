/*
 * Opens web pages in WebViewActivity and sizes and loads banner ads. The many entry points are
 * aliases: openUrl, launch, openWebPage and the top-level openUrl all end in WebViewActivity.open,
 * and attachBanner and the nested loadBanner end in loadBanner.
 */
package tel.pingme.utils

import android.app.Activity
import android.view.View
import tel.pingme.ui.activity.WebViewActivity
import u3.ManagerCModule
import u3.h_2

object AdHelper {
    val paymentLauncher: PaymentLauncherHelper get() = PaymentLauncherHelper

    object PaymentLauncherHelper {
        fun openUrl(activity: Activity, url: String, title: String, from: String) =
            WebViewActivity.open(activity, url, title, from)

        fun launch(activity: Activity, url: String, title: String, from: String) = openUrl(activity, url, title, from)

        fun loadBanner(activity: Activity, banner: View) = AdHelper.loadBanner(activity, banner)
    }

    fun openWebPage(activity: Activity, url: String, title: String, from: String) =
        PaymentLauncherHelper.openUrl(activity, url, title, from)

    fun openUrl(activity: Activity, url: String, title: String, from: String) = openWebPage(activity, url, title, from)

    /**
     * Only views of type h_2 are sized; any other view is left alone. The width passed is the
     * screen width in pixels.
     */
    fun applyAdSize(activity: Activity, banner: View) {
        (banner as? h_2)?.setAdSize(ScreenUtils.getScreenSize()[0])
    }

    fun loadBanner(activity: Activity, banner: View) {
        // The size is set before the ad request is made.
        applyAdSize(activity, banner)
        (banner as? h_2)?.loadAd(ManagerCModule.Builder().build())
    }

    fun attachBanner(activity: Activity, banner: View) = loadBanner(activity, banner)
}
