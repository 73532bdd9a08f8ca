/*
 * Shows an HTML string from the launching intent in a WebView, with the second extra used as the
 * status bar text and to decide whether the right-hand menu is shown. start() packs both extras,
 * onBundleReady copies them into fields, and initViews configures the WebView and loads the stored
 * html. The openInBrowser flag is shared by the URL override and the download listener. A
 * successful app hand-off clears the flag, and the listener sets it back to true after every
 * download.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dialog.MessageDialogBuilder
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.activity_webview_html.*
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.DeviceHelper
import util.StringUtils

class WebViewHtmlActivity : BaseActivity() {

    private var html: String = ""
    private var from: String = ""
    var openInBrowser = true

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // A missing key yields an empty string rather than null, so both fields stay non-null; an
        // empty html simply loads a blank page.
        html = bundle.getString(EXTRA_HTML, "")
        from = bundle.getString(EXTRA_FROM, "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview_html
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun initViews() {
        super.initViews()

        getStatusBar()?.text = from

        title_text.visibility = View.VISIBLE
        title_text.text = ""

        // With no from value the right menu is hidden; otherwise it stays visible with its text
        // cleared.
        if (StringUtils.isEmpty(from)) {
            menu_right.visibility = View.GONE
        } else {
            menu_right.text = ""
        }
        // True from API 19 upwards; on older releases images do not load automatically.
        info.settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        info.settings.javaScriptEnabled = true
        info.settings.defaultTextEncodingName = "utf-8"
        info.settings.domStorageEnabled = true
        info.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        info.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int,
                                         description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                LogUtils.k("WebResourceError code: $errorCode" + "  canGo: " + info.canGoBack())
                // The dialog appears only when there is no history to return to, so a failed
                // subpage is just logged; confirming the dialog calls onBackPressed and leaves the
                // screen.
                if (!info.canGoBack()) {
                    MessageDialogBuilder(this@WebViewHtmlActivity)
                            .setMessageResId(R.string.generic_error)
                            .setPositiveDefault { dialog, which ->
                                dialog.dismiss()
                                onBackPressed()
                            }
                            .build()
                            .show()
                }
            }

            // Payment and store links are handed to their apps instead of the page
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                LogUtils.t("WebViewClient shouldOverrideUrlLoading url:$url")
                if (url.contains("alipays://platformapi")
                        || url.contains("upwrp://uppayservice")
                        || url.contains("monaco://")
                        || url.startsWith("market://")) {
                    // If openUrl throws, openInBrowser keeps its previous value, and the link is
                    // still consumed by the return below.
                    try {
                        DeviceHelper.openUrl(this@WebViewHtmlActivity, url)
                        openInBrowser = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }
                // Every other URL is loaded by the WebView itself.
                return false
            }
        }
        // Downloads go to the browser unless an app link was just opened; the page is reloaded afterwards
        info.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            LogUtils.t("setDownloadListener $url")
            if (openInBrowser) {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = uri
                startActivity(intent)
            }
            // Because the flag is reset here, one app hand-off suppresses at most one following
            // download.
            openInBrowser = true
            info.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
        info.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun needsBundle(): Boolean {
        return true
    }

    companion object {
        private const val EXTRA_HTML = "_HTML_"

        private const val EXTRA_FROM = "-FROM-"

        /**
         * The from text becomes the status bar text; passing an empty string hides the right menu.
         */
        fun start(activity: android.app.Activity, html: String, from: String) {
            activity.startActivity(Intent(activity, WebViewHtmlActivity::class.java).putExtra(EXTRA_HTML, html).putExtra(EXTRA_FROM, from))
        }
    }
}
