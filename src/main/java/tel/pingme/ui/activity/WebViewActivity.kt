/*
 * Shows either a web page or inline HTML in a WebView, with a title bar, a loading dialog, and
 * dialogs that close the screen on load failure or when offline. The launcher builds a bundle
 * holding the URL, title, source label and an optional hide-loading flag. onBundleReady unpacks
 * that bundle before initViews configures the WebView and loads the content. A WebViewClient
 * routes payment-scheme, market, mail and certain FAQ links away from the WebView. A
 * WebChromeClient grants page permissions only to the page's own origin, and a download listener
 * hands files to an external viewer. Subclasses can override setupWebView, loadUrl, showExitDialog
 * and the onPageLoaded hook.
 */
package tel.pingme.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.DownloadListener
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.n_2
import logging.Logger
import app.binding.WebViewBinding
import tel.pingme.R
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import util.StringUtils

open class WebViewActivity : BaseViewBindingActivity<WebViewBinding>() {
    lateinit var url: String
    lateinit var title: String
    lateinit var from: String
    /**
     * Chooses how the loading dialog is dismissed. When true, it is hidden once progress passes
     * 80. When false, it is hidden in onPageFinished, and resource errors lead to the exit dialog.
     * It defaults to true when the bundle lacks the flag, as bundles from createArguments do.
     */
    var hideLoading = false
        private set
    /**
     * One-shot flag. It is cleared after a link is opened externally, so the next download
     * callback does not open a second viewer. Every download callback sets it back to true.
     */
    var shouldOpenDownload = true
    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Force-unwrapped, so every bundle must carry a URL, title and source. Both launcher
        // helpers always put all three.
        url = bundle.getString(Launcher.URL_TAG)!!
        title = bundle.getString(Launcher.TITLE_TAG)!!
        from = bundle.getString(Launcher.SOURCE_TAG)!!
        hideLoading = bundle.getBoolean(Launcher.HIDE_LOADING_TAG, true)
    }

    override fun needsBundle() = true

    /**
     * Empty hook called on every finished page, before the loading dialog is hidden when
     * hideLoading is false.
     */
    open fun onPageLoaded() {

    }

    private fun exitOnConfirm(activity: WebViewActivity, dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        activity.onBackPressed()
    }

    private fun exitOnOfflineConfirm(activity: WebViewActivity, dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        activity.onBackPressed()
    }

    /**
     * Does nothing while the WebView has back history. Only on the first page does an error end in
     * a dialog whose confirm button dismisses it and calls onBackPressed, closing the screen.
     */
    open fun showExitDialog() {
        if (!binding.webView.canGoBack()) {
            val activity: WebViewActivity = this
            val builder = AlertDialogBuilder(this@WebViewActivity)
            builder.setTitle(ResourceUtils.getAppName())
                    .setMessage(R.string.K9)
                    .setPositiveButton { dialog, id ->
                        exitOnConfirm(activity, dialog, id)
                    }
                    .create().show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When there is history, back navigates inside the WebView with the cache disabled. The
        // cache mode stays LOAD_NO_CACHE for later loads in this WebView, and super is called
        // for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createBinding(layoutInflater: LayoutInflater): WebViewBinding {
        return WebViewBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        setupWebView()
        loadUrl()
    }

    private fun isPageOrigin(origin: Uri?): Boolean {
        val page = Uri.parse(url)
        return origin != null && page.host != null &&
                page.scheme.equals(origin.scheme, ignoreCase = true) &&
                page.host.equals(origin.host, ignoreCase = true) &&
                page.port == origin.port
    }

    private fun handleDownload(activity: WebViewActivity, url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        n_2.t("setDownloadListener $url")
        // If a link was just handed off externally, this download is skipped once. Either way, the
        // flag returns to true below.
        if (activity.shouldOpenDownload) {
            val intent = Intent(Intent.ACTION_VIEW)
            // Shadows the string parameter. The download URL goes to a browsable ACTION_VIEW
            // intent instead of being fetched by the app.
            val url = Uri.parse(url)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = url
            activity.startActivity(intent)
        }
        activity.shouldOpenDownload = true
    }

    open fun setupWebView() {
        val activity: WebViewActivity = this
        getStatusBar()?.setText(from)
        binding.titleText.setVisibility(View.VISIBLE)
        binding.titleText.setText(title)
        // The subtitle is hidden when there is no source label and otherwise shown blank, so the
        // source label appears only in the status bar.
        if (StringUtils.isEmpty(from)) {
            binding.subtitleText.setVisibility(View.GONE)
        } else {
            binding.subtitleText.setText("")
        }
        binding.webView.getSettings().setLoadsImagesAutomatically(true)
        binding.webView.getSettings().setJavaScriptEnabled(true)
        binding.webView.getSettings().setDefaultTextEncodingName("utf-8")
        binding.webView.getSettings().setDomStorageEnabled(true)
        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The dialog is shown on each page start. Which callback hides it depends on
                // hideLoading.
                LoadingDialog.show2(activity)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only when hideLoading is false does a resource error reach the exit dialog.
                if (!hideLoading) {
                    // Hand over to the legacy error callback below
                    onReceivedError(view, error?.getErrorCode()!!, error.getDescription().toString(), request?.getUrl().toString())
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                n_2.t("WebViewClient shouldOverrideUrlLoading url:$url")
                // Returning true keeps the WebView from loading the URL. The listed payment-scheme
                // and market links are passed to ToastUtils2.openExternal and shouldOpenDownload
                // is cleared. If the open fails, the error is only printed and the URL is still
                // consumed.
                return if (url.startsWith("alipays://platformapi")
                        || url.startsWith("upwrp://uppayservice")
                        || url.startsWith("monaco://")
                        || url.contains("market://")
                ) {
                    try { // payment and store links are opened outside the WebView
                        ToastUtils2.openExternal(activity, url)
                        shouldOpenDownload = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                } else if (url.startsWith("mailto:")) {
                    try {
                        val uri = Uri.parse(url)
                        val mailIntent = Intent(Intent.ACTION_VIEW)
                        mailIntent.setData(uri)
                        val headTitle = ResourceUtils.getString(R.string.B3)
                        val chooser = Intent.createChooser(mailIntent, headTitle)
                        startActivity(chooser)
                    } catch (e: Exception) {
                        Logger.error("Strart mailto inten exception: " + e.message)
                    }
                    true
                } else if (url.contains("FAQ") && url.contains("pingme")) {
                    open(this@WebViewActivity, url, "", "")
                    true
                } else if (url.contains("FAQ") && url.contains("wetalkapp")) {
                    false
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageLoaded()
                // With hideLoading true, the dialog was already hidden once progress passed 80, so
                // it is hidden here only otherwise.
                if (!hideLoading) {
                    LoadingDialog.dismissDialog(activity)
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Legacy callback, also reached from the newer overload. It shows the exit dialog,
                // which appears only when the WebView cannot go back.
                super.onReceivedError(view, errorCode, description, failingUrl)
                n_2.k("WebResourceError code: $errorCode  canGo: ${binding.webView.canGoBack()}")
                showExitDialog()
            }
        })
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Grants every requested resource only when the requesting origin equals the
                // loaded page's scheme, host and port.
                if (isPageOrigin(request.getOrigin())) {
                    request.grant(request.getResources())
                } else {
                    request.deny()
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Example: with hideLoading true, progress 85 hides the dialog, and later calls at
                // 90 or 100 hide it again.
                if (hideLoading && newProgress > 80) {
                    LoadingDialog.dismissDialog(activity)
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A bundled title takes priority. The page's own title fills the bar only when the
                // bundled title is empty, as it is for FAQ pages opened from this screen.
                if (TextUtils.isEmpty(binding.titleText.getText())) {
                    binding.titleText.setText(title)
                }
            }
        })
        binding.webView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength -> handleDownload(activity, url, userAgent, contentDisposition, mimetype, contentLength) })
    }

    open fun loadUrl() {
        n_2.t("load url: $url")
        var url = url
        if (NetworkUtils.isConnected()) {
            // Content starting with "<html><head>" is treated as inline HTML and loaded with a
            // null base URL. Anything else is loaded as a URL.
            if (url.startsWith("<html><head>")) {
                binding.webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
            } else {
                binding.webView.loadUrl(url)
            }
        } else {
            // When offline, nothing is loaded, and the dialog's confirm button closes the screen
            // through onBackPressed.
            val activity: WebViewActivity = this
            val builder = AlertDialogBuilder(this@WebViewActivity)
            builder.setTitle(ResourceUtils.getAppName())
                    .setMessage(R.string.rc)
                    .setPositiveButton { dialog, id ->
                        exitOnOfflineConfirm(activity, dialog, id)
                    }
                    .create().show()
        }
    }

    companion object Launcher {
        private const val URL_TAG = "-URL-"
        private const val TITLE_TAG = "-TITLE-"
        private const val SOURCE_TAG = "-FROM-"
        private const val HIDE_LOADING_TAG = "-HIDE_LOADING-"

        /**
         * Leaves out the hide-loading flag, so onBundleReady's default of true applies.
         */
        fun createArguments(url: String, title: String, from: String): Bundle {
            val bundle = Bundle()
            bundle.putString(URL_TAG, url)
            bundle.putString(TITLE_TAG, title)
            bundle.putString(SOURCE_TAG, from)
            return bundle
        }

        fun createArgumentsWithLoading(url: String, title: String, from: String, loading: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(URL_TAG, url)
            bundle.putString(TITLE_TAG, title)
            bundle.putString(SOURCE_TAG, from)
            bundle.putBoolean(HIDE_LOADING_TAG, loading)
            return bundle
        }

        /**
         * Starts the activity for a result with request code 0xFE. Title and source may be empty
         * strings, but they are always put into the bundle.
         */
        fun open(activity: Activity, url: String, title: String, from: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtras(createArguments(url, title, from))
            activity.startActivityForResult(intent, 0xFE)
        }

        /**
         * hideLoading is stored as the hide-loading flag, so passing false makes the loading
         * dialog wait for onPageFinished.
         */
        fun openWithLoading(activity: Activity, url: String, title: String, from: String, hideLoading: Boolean) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtras(createArgumentsWithLoading(url, title, from, hideLoading))
            activity.startActivityForResult(intent, 0xFE)
        }
    }
}
