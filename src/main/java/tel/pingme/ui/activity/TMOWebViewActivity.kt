/*
 * Hosts a web page that talks to the app through a JavaScriptBridge registered under the name
 * "android": the page can ask for a new access token, close the screen, open recharge or open a
 * message to a number, and the activity answers by sending JSON strings back through sendToWeb.
 * Back presses are gated by allowBackPress, which turns false once the page has loaded and is set
 * true only right before the code's own onBackPressed calls, so while the page is showing the back
 * key does nothing. The companion builds the launch Bundle, starts the screen for a result, and
 * can fetch a redirect URL first and open it with the title bar hidden.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import logging.Logger
import org.json.JSONObject
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ActivityHelper
import tel.pingme.utils.JavaScriptBridge
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.LoadingDialog

class TMOWebViewActivity: WebViewActivity() {
    /**
     * Created in setupWebView; until then it is null and every sendToWeb call is skipped.
     */
    private var jsBridge: JavaScriptBridge? = null
    private var hideTitle: Boolean = false
    /**
     * Set when the page opens recharge; the next onActivityResult clears it and tells the page
     * about the top-up, whatever result code came back.
     */
    var rechargeAfterClick:Boolean = false
    var allowBackPress = true

    /**
     * Fetches a fresh redirect response and, only when its accessToken is non-empty, sends
     * {"data":{"key":"tokenExpired","TMO_PLATFORM":"PingMe","accessToken":...}} to the page. The
     * loading dialog is dismissed on success and on error alike; an empty token leaves the page
     * with no reply.
     */
    fun refreshToken() {
        try {
            LoadingDialog.show2(this)

            subscribeSimple(
                "getNumberBannerRedirectUrl",
                PingMeApplication.mApp.domain.fetchNumberBannerRedirectUrl(),
                {
                    LoadingDialog.dismissDialog(this)
                    if (it.accessToken.isNotEmpty()) {
                        val messageBody = JSONObject()
                        messageBody.put("key","tokenExpired")
                        messageBody.put("TMO_PLATFORM","PingMe")
                        messageBody.put("accessToken", it.accessToken)

                        val jsCallJson = JSONObject()
                        jsCallJson.put("data", messageBody)
                        val result = jsCallJson.toString()

                        jsBridge?.sendToWeb(result)
                    }
                },
                {
                    LoadingDialog.dismissDialog(this)
                }
            )
        } catch (e: Exception) {
            Logger.error("TMOWebViewActivity refreshToken exception: " + e.message)
        }
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Absent extra means false, so the toolbar stays visible.
        hideTitle = bundle.getBoolean("-HIDE_TITLE-", false)
    }

    override fun onPageLoaded() {
        super.onPageLoaded()
        // From here on, onBackPressed is ignored until a bridge or exit path opens the gate again.
        allowBackPress = false
    }

    /**
     * Closes right away on the UI thread with result code 500 and an empty extras Bundle; the gate
     * is opened first, otherwise the onBackPressed call would be swallowed.
     */
    override fun showExitDialog() {
        runOnUiThread {
            allowBackPress = true
            val result = Bundle()
            val intent = Intent()
            intent.putExtras(result)
            setResult(500, intent)
            onBackPressed()
        }
    }

    override fun setupWebView() {
        super.setupWebView()

        // Without the toolbar, a status-bar spacer sized to the status bar height takes its place,
        // and the web view's bottom margin becomes that height plus web_view_bottom_margin; for
        // example a 24 px status bar and a 16 px dimen give a 40 px margin.
        if(hideTitle) {
            mBinding.root.setBackgroundColor(ResourceUtils.getColor(R.color.background_light))

            mBinding.toolbar.visibility = View.GONE
            mBinding.statusBarView.visibility = View.VISIBLE

            val titleParams = (mBinding.statusBarView.layoutParams as LinearLayout.LayoutParams)
            titleParams.height = ScreenUtils.getStatusBarHeight()
            val topStatusHeight = titleParams.height
            mBinding.statusBarView.layoutParams = titleParams
            mBinding.statusBarView.requestLayout()

            val bottomViewLayoutParams =
                mBinding.webView.layoutParams as LinearLayout.LayoutParams
            bottomViewLayoutParams.setMargins(
                0, 0, 0,
                topStatusHeight + ResourceUtils.getDimen(R.dimen.web_view_bottom_margin)
            )
            mBinding.webView.layoutParams = bottomViewLayoutParams
            mBinding.webView.requestLayout()
        }

        // Each bridge listener that touches views or starts activities posts its work through
        // runOnUiThread.
        jsBridge = JavaScriptBridge(this)
        mBinding.webView.addJavascriptInterface(jsBridge!!, "android")
        jsBridge?.setTokenExpiredListener {
            runOnUiThread {
                refreshToken()
            }
        }
        // Page-driven close with result code 271; the gate is opened first so the back call goes
        // through.
        jsBridge?.setBackListener {
            runOnUiThread {
                allowBackPress = true
                this.setResult(271)
                onBackPressed()
            }
        }
        jsBridge?.setRechargeListener {
            runOnUiThread {
                rechargeAfterClick = true
                RechargeActivity.start(
                    this,
                    ResourceUtils.getString(R.string.recharge_title)
                )
            }
        }
        // Both number and telCode must be present and non-empty or nothing opens; telCode only
        // gates the call, and SendMessageActivity receives the number alone.
        jsBridge?.setAddMessageListener {
            var number = ""
            var prefix = ""
            if(it["number"] != null) {
                number = it["number"].toString()
            }
            if(it["telCode"] != null) {
                prefix = it["telCode"].toString()
            }
            if(number.isNotEmpty() && prefix.isNotEmpty()) {
                runOnUiThread {
                    SendMessageActivity.LAUNCHER.startWithDefaultPhone(
                        this,
                        false,
                        number
                    )
                }
            }
        }
    }

    /**
     * Sends {"data":{"key":"topUpSuccess","TMO_PLATFORM":"PingMe"}}; nothing is sent if the bridge
     * has not been created.
     */
    private fun notifyTopUpSuccess() {
        try {
            val messageBody = JSONObject()
            messageBody.put("key","topUpSuccess")
            messageBody.put("TMO_PLATFORM","PingMe")
            val jsCallJson = JSONObject()
            jsCallJson.put("data", messageBody)
            val result = jsCallJson.toString()
            jsBridge?.sendToWeb(result)
        } catch (e: Exception) {
            Logger.error("TMOWebViewActivity refreshTotal exception: " + e.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The flag is cleared before notifying, so one recharge round trip produces exactly one
        // notice.
        if (rechargeAfterClick) {
            rechargeAfterClick = false
            notifyTopUpSuccess()
        }
    }

    /**
     * While allowBackPress is false the press is dropped, so both the back key and the code's own
     * close paths depend on the flag.
     */
    override fun onBackPressed() {
        if(allowBackPress) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
    }

    /**
     * With no network the screen closes at once with result code 500; allowBackPress is still true
     * at this point, so that call goes through. A url containing "<html><head>" is loaded as
     * inline UTF-8 HTML with no base URL, and anything else is loaded as an address.
     */
    override fun loadUrl() {
        val webViewUrl: String = url
        Logger.info("load url: $webViewUrl")

        if (!NetworkUtils.isNetworkAvailable()) {
            val result = Bundle()
            val intent = Intent()
            intent.putExtras(result)
            setResult(500, intent)
            onBackPressed()
            return
        }

        LoadingDialog.show2(this)

        if (url.contains("<html><head>")) {
            mBinding.webView.loadDataWithBaseURL(null, webViewUrl, "text/html", "utf-8", null)
        } else {
            mBinding.webView.loadUrl(webViewUrl)
        }
    }

    companion object {
        /**
         * The loading argument is stored under -HIDE_LOADING-; -HIDE_TITLE- is the key
         * onBundleReady reads back.
         */
        fun buildArgs(
            url: String,
            title: String,
            from: String,
            loading: Boolean,
            hideTitle: Boolean
        ): Bundle {
            return Bundle().apply {
                putString("-URL-", url)
                putString("-TITLE-", title)
                putString("-FROM-", from)
                putBoolean("-HIDE_LOADING-", loading)
                putBoolean("-HIDE_TITLE-", hideTitle)
            }
        }

        fun start(
            activity: Activity,
            url: String,
            title: String,
            from: String,
            hideLoading: Boolean,
            hideTitle: Boolean
        ) {
            val intent = Intent(activity, TMOWebViewActivity::class.java)
            intent.putExtras(
                buildArgs(url, title, from, hideLoading, hideTitle)
            )
            // Started for a result, so the caller receives the 500 or 271 codes set above.
            activity.startActivityForResult(intent, 254)
        }

        /**
         * Fetches the redirect response and opens its url with loading not hidden and the title
         * bar hidden; an empty url or an error only dismisses the dialog.
         */
        fun openTmoRedirect(activity: BaseActivity) {
            LoadingDialog.show2(activity)
            activity.subscribeAutoReset(
                "getTMORedirectUrl",
                PingMeApplication.mApp.domain.fetchNumberBannerRedirectUrl(),
                {
                    LoadingDialog.dismissDialog(activity)
                    if (it.url.isNotEmpty()) {
                        start(
                            activity,
                            it.url, "",
                            "",
                            false, true
                        )
                    }
                },
                {
                    LoadingDialog.dismissDialog(activity)
                },
                true
            )
        }
    }
}
