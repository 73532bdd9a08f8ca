/*
 * Shared UI helpers that activities call for tip text with a tappable privacy link, message
 * dialogs, WebView setup and country selection by phone number. buildTipText resolves a string
 * resource and hands it to buildTipSpan, which formats the app name into it and attaches color,
 * underline and click spans. showMessageDialog shows an ApiException's message, and its positive
 * button routes through handleMessageClick. That method opens a page chosen by the exception's
 * link and link type, then dismisses the dialog. No state is kept here beyond reads of the
 * application's cached data.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import com.wang.avi.R
import app.dialog.MessageDialogBuilder
import exception.ApiException
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.base.LoadingView

object UiUtils {
    /**
     * Returns the object itself, so UiUtils.instance and UiUtils reach the same singleton.
     */
    val instance: UiUtils get() = this
    fun buildTipText(activity: Activity, @StringRes res:Int): SpannableString {
        val textString: String = ResourceUtils.getString2(res)
        return buildTipSpan(activity, textString)
    }

    fun buildTipSpan(activity: Activity, tip: String): SpannableString {
        val string = ResourceUtils.getString2(R.string.app_name)
        // The app name is passed three times so that a tip with up to three %s placeholders gets
        // it in each one; String.format ignores any unused arguments.
        val s = String.format(tip, string, string, string)
        val spannableString = SpannableString(s)
        // For s = "Hi\nsee App" with app name "App", indexOf("\n") is 2 and lastIndexOf is 7.
        // Characters 2 to 6 get the color, and 7 to the end at 10 get the underline and click
        // spans below. The tip text therefore needs a newline placed before the last occurrence of
        // the name.
        spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(2131099722)), s.indexOf("\n"), s.lastIndexOf(string), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val underlineSpan = UnderlineSpan()
        spannableString.setSpan(underlineSpan, s.lastIndexOf(string), s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Read on each tap, so it uses whatever handshake data is cached at that moment. A
                // non-empty privacylink is opened; otherwise FormatUtils.getPrivacyPolicyUrl() is
                // opened. Both cases use the same title and right-label resources.
                val privacyUrl = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().privacylink
                val titleResId = 2131689862
                val rightResId = 2131690444
                if (!FormatUtils.isEmpty(privacyUrl)) {
                    WebViewActivity.openWithLoading(activity, privacyUrl, ResourceUtils.getString2(
                        titleResId), ResourceUtils.getString2(
                        rightResId), true)
                } else {
                    WebViewActivity.openWithLoading(activity, FormatUtils.getPrivacyPolicyUrl(), ResourceUtils.getString2(
                        titleResId), ResourceUtils.getString2(rightResId), true)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the default link drawing from super and overrides only the color.
                ds.color = ResourceUtils.getColor2(2131099658)
            }
        }
        // The click span shares the underline's range, so only the final app name is tappable. The
        // TextView also needs a movement method such as LinkMovementMethod for the click to fire.
        spannableString.setSpan(clickSpan, s.lastIndexOf(string), s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * create dialog
     */
    fun createDialog(
        context: Context, title: String?, message: String?,
        @StringRes negativeStringId: Int?, negativeListener: DialogInterface.OnClickListener?, negativeDismiss: Boolean?,
        @StringRes positiveStringId: Int?, positiveListener: DialogInterface.OnClickListener?, positiveDismiss: Boolean?,
    ): MessageDialogBuilder {
        // Returned without build() or show(), so the caller can adjust it further and must build
        // and show it. Null ids, listeners and dismiss flags are passed straight through to the
        // builder.
        val builder = MessageDialogBuilder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setNegativeButtonFull(negativeStringId, negativeListener, negativeDismiss)
        builder.setPositiveButtonFull(positiveStringId, positiveListener, positiveDismiss)
        return builder
    }

    /**
     * showMessageDialog
     */
    fun showMessageDialog(mActivity: BaseActivity, newMsgException: ApiException) {
        MessageDialogBuilder(mActivity)
            .setMessage(newMsgException.message)
            .setPositiveDefault { di: DialogInterface, which: Int -> handleMessageClick(newMsgException, mActivity, di, which) }
            .build().show()
    }

    private fun handleMessageClick(newMsgException: ApiException, mActivity: BaseActivity, di: DialogInterface, which: Int) {
        // An empty link only dismisses the dialog. linkType 0 maps a fixed set of page names to
        // screens, and an unknown name does nothing. Type 1 opens the link as a URI in any app
        // that can view it, type 2 opens it in WebViewActivity, and other types do nothing.
        if (!FormatUtils.isEmpty(newMsgException.link)) {
            if (newMsgException.linkType == 0) {
                when (newMsgException.link) {
                    "smsPage" -> {
                        CheckHistoryListActivity.start(mActivity, CheckHistoryListActivity.HistoryType.Sms)
                    }
                    "mePage" -> {
                        val bundle = Bundle()
                        // The mePage flag travels to MainActivity in this bundle.
                        bundle.putBoolean("mePage", true)
                        MainActivity.start(mActivity, bundle)
                    }
                    "invitePage" -> {
                        InviteFriendActivity.start(mActivity)
                    }
                    "rechargePage" -> {
                        RechargeActivity.start(mActivity, ResourceUtils.getString2(2131690444))
                    }
                    else -> {
                    }
                }
            } else if (newMsgException.linkType == 1) {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(newMsgException.link)
                // Skipped without notice when no installed app handles the VIEW intent, which
                // keeps startActivity from throwing ActivityNotFoundException.
                if (intent.resolveActivity(mActivity.packageManager) != null) {
                    mActivity.startActivity(Intent.createChooser(intent, ""))
                }
            } else if (newMsgException.linkType == 2) {
                WebViewActivity.open(mActivity, newMsgException.link, "", ResourceUtils.getString2(2131690444))
            }
        }
        // The dialog is dismissed on every path, after any navigation has started.
        di.dismiss()
    }

    /**
     * setupWebView
     */
    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    fun setupWebView(webView: WebView, baseView: LoadingView) {
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // Pages are always fetched from the network rather than from the cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // True on API 19 and above and false below, so older devices do not load images
        // automatically.
        webView.settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.domStorageEnabled = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Ties the LoadingView to page loads: loading shows when a page starts and hides when it
        // finishes. This replaces any client already set on the WebView.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                baseView.hideLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                baseView.showLoading()
            }
        }
        // Clears the back history so that back navigation starts fresh from the next page loaded.
        webView.clearHistory()
    }

    /**
     * applyTelCodeForPhone
     */
    fun applyTelCodeForPhone(phone: String) {
        // Scans the cached phone list in order, and the first exact match selects its country by
        // tel code. With no match, no country is selected.
        for (info in PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()) {
            if (info.phone == phone) {
                CountryUtils.selectCountryByTelCode(info.telCode)
                break
            }
        }
    }

    /**
     * Invokes only the first callback; the other three are ignored.
     */
    fun invokeFirstCallback(method: () -> Unit, method1: () -> Unit, method2: () -> Unit, method3: () -> Unit) {
        method.invoke()
    }
}
