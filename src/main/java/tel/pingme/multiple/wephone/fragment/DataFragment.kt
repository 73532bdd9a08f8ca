/*
 * Shows a web store page in a WebView, loading the URL from the eSIM repository only when the
 * session has a callpin plus a phone or email, and otherwise sending the user to registration.
 * EventBus events trigger reloads, cache clearing and pending JavaScript calls, and onInit's
 * registration pairs with the unregistration in onDestroy. A script waiting in mAsynchronousMethod
 * runs either after a 200 ms delay once isLoading is false, or when the page's bridge reports
 * onPageLoaded. Links tapped in the page open other activities, a mail chooser or an HTML viewer
 * instead of navigating here. The current URL decides what is passed to the tab-layout listener,
 * and failed loads of the main URL are retried a limited number of times.
 */
package tel.pingme.multiple.wephone.fragment

import android.content.Intent
import android.net.Uri
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewBindingFragment
import event.ActionEvent
import event.ActionEvent2
import event.HandShakingConfigEvent
import event.LoadUrlEvent
import event.RegisterEvent
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.init.PingMeApplication
import logging.Logger
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.ui.activity.WebViewHtmlActivity
import tel.pingme.utils.AppRouter
import tel.pingme.utils.LoadingHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.binding.DataFragmentBinding
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import db.JsBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataFragment : BaseViewBindingFragment<DataFragmentBinding>() {

    // 加载失败次数,需要在界面的生命周期里重置
    private var failCount = 0

    /**
     * Debounce flag: set when onShown launches registration; the next onShown without a valid
     * session clears it and posts ActionEvent2(2) instead of launching again.
     */
    private var isGoToRegister = false
    /**
     * Set when a link leaves for another activity or the mail chooser; while true, onShown skips
     * its reload so the page keeps its state.
     */
    private var isGoAnotherActivity = false

    /**
     * Receives tab-layout requests from onLoadResource; while null those calls are skipped.
     */
    private var mListener: MainActivity.HideCallback? = null

    // 之后会通知js异步静态方法，如果正在加载url就不要执行
    private var isLoading = true

    /**
     * Last URL read from the repository; error retries compare the failing request against it, and
     * payment success pages return to it.
     */
    private var mUrl = ""

    // 由js异步静态方法构造的Javascript代码
    private var mAsynchronousMethod = ""

    /**
     * 通知 webView 执行异步 js 静态方法 <br>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyCallJSEvent(event: ActionEvent) {
        // The javascript: prefix makes loadUrl evaluate the script in the current page; a newer
        // event overwrites any script not yet run, so only one is ever pending.
        mAsynchronousMethod = "javascript:" + event.getScript()
        Logger.i("Asynchronous Method: $mAsynchronousMethod")
        // After 200 ms the work is moved back to the UI thread for the WebView; if the page is
        // still loading the script stays stored and onPageLoaded runs it instead.
        PingMeApplication.mApp.executor.schedule(
            Runnable {
                mActivity.runOnUiThread {
                    if (!isLoading && !StringUtils.isEmpty(mAsynchronousMethod)) {
                        mBinding.webView.loadUrl(mAsynchronousMethod)
                        // Clearing it stops the same script from running a second time through the
                        // onPageLoaded path.
                        mAsynchronousMethod = ""
                    }
                }
            }, 200, TimeUnit.MILLISECONDS
        )
    }

    /**
     * 接收握手配置完成事件重新加载url <br>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyLoadEsimUrlEvent(event: HandShakingConfigEvent) {
        // After the handshake configuration the repository may now hold a URL, so loading is
        // attempted again.
        loadUrl()
    }

    /**
     * 刷新当前页 <br>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyLoadUrlEvent(event: LoadUrlEvent) {
        mBinding.webView.reload()
        isLoading = true
    }

    /**
     * 注册未成功时清理缓存并加载空白页 <br>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: RegisterEvent) {
        // Only a failed registration wipes the cache; about:blank also makes onLoadResource pass
        // false to the tab-layout listener.
        if (!event.isSuccess()) {
            Logger.d("清理缓存")
            mBinding.webView.clearCache(true)
            mBinding.webView.loadUrl("about:blank")
        }
    }

    /**
     * Loads only when the URL is non-empty, the session has a callpin and a phone or email, and
     * the view exists; for example callpin set, phone empty and email set still loads. The loading
     * overlay then stays until progress reaches 70.
     */
    private fun loadUrl() {
        mUrl = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().esimUrl
        if (!StringUtils.isEmpty(mUrl)) {
            Logger.d("重新加载URL: $mUrl")
            val session = PingMeApplication.mApp.userSessionManager.queryUser()
            if (!StringUtils.isEmpty(session.callpin) && (!StringUtils.isEmpty(session.phone) || !StringUtils.isEmpty(session.email))) {
                if (isInitialedView()) {
                    mBinding.webView.loadUrl(mUrl)
                    isLoading = true
                    mBinding.loading.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Returns false when the back press was consumed by WebView history, true when the caller
     * should handle it.
     */
    fun onBackPressed(): Boolean {
        if (mBinding.webView != null && mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
            return false
        }
        return true
    }

    /**
     * Unregistering before super matches the registration made in onInit.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        mBinding.toolbarMainTitleBarWe.title.text = ResourceUtils.getStringByResId(R.string.l4)
        mBinding.toolbarMainTitleBarWe.backButton.visibility = View.GONE
        // The content area is fixed to the height that ScreenUtils reports for the screen.
        mBinding.contentContainer.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getHeight())

        LoadingHelper.show(mActivity, mBinding.holder)

        mBinding.webView.settings.loadsImagesAutomatically = true
        // JavaScript must be on for the javascript: URLs and the "android" bridge added below.
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.settings.defaultTextEncodingName = "utf-8"

        // 启用数据库
        mBinding.webView.settings.domStorageEnabled = true
        mBinding.webView.settings.databaseEnabled = true
        // 设置加载模式
        mBinding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 设置用户代理
        mBinding.webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19 customUserAgent/android"

        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The overlay and any LoadingDialog are dismissed at 70 percent rather than 100,
                // so the page appears before it fully finishes.
                if (newProgress >= 70) {
                    if (mBinding.loading != null) {
                        mBinding.loading.visibility = View.GONE
                        LoadingDialog.dismiss(mActivity)
                    }
                }

                val currentUrl = view?.url ?: ""
                Logger.i("$currentUrl new Progress:$newProgress")

                // Reaching paymentSuccess under any of the four language paths stops that load and
                // returns to mUrl.
                if (currentUrl.endsWith("esim.store.example/paymentSuccess")
                    || currentUrl.endsWith("esim.store.example/en/paymentSuccess")
                    || currentUrl.endsWith("esim.store.example/zh/paymentSuccess")
                    || currentUrl.endsWith("esim.store.example/zh-Hant/paymentSuccess")
                ) {
                    view?.stopLoading()
                    view?.loadUrl(mUrl)
                }
            }
        }

        mBinding.webView.webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, u: String?) {
                super.onLoadResource(view, u)
                val url = view?.url ?: ""
                Logger.d("onLoadResource url: $url \n-> u: $u")
                // Passes false for the store root with or without a language path or query, and
                // for about:blank; for example ".../zh/?a=1" gives false and ".../item/5" gives
                // true.
                mListener?.onHideTabLayout(
                    !url.contains("esim.store.example/?")
                        && !url.contains("esim.store.example/en/?")
                        && !url.contains("esim.store.example/zh/?")
                        && !url.contains("esim.store.example/zh-Hant/?")
                        && !url.endsWith("esim.store.example/")
                        && !url.endsWith("esim.store.example/en/")
                        && !url.endsWith("esim.store.example/zh/")
                        && !url.endsWith("esim.store.example/zh-Hant/")
                        && url != "about:blank"
                )
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only a failure of the main document URL counts; subresource errors have other
                // URLs and are ignored.
                val requestUrl = request?.url ?: ""
                Logger.e("load url receivedError -> \nurl: $requestUrl \nmUrl: $mUrl")
                // 记录失败次数,失败3次后提示加载失败
                if (requestUrl.toString() == mUrl) {
                    // failCount starts at 0, the first three failures raise it to 1, 2 and 3 and
                    // retry, and the fourth sees 3 and shows the dialog without retrying.
                    if (this@DataFragment.failCount == 3) {
                        // 加载失败显示dialog
                        AlertDialogBuilder(this@DataFragment.mActivity)
                            .setIcon(AppRouter.dialogIconResId)
                            .setMessage(R.string.rc)
                            .setPositiveButton(null)
                            .build()
                            .show()
                        // 延迟后显示loading视图
                        Choreographer.getInstance().postFrameCallbackDelayed({ mBinding.loading.visibility = View.VISIBLE }, 200)
                    } else {
                        this@DataFragment.failCount++
                        Logger.i("load url receivedError -> retry: " + this@DataFragment.failCount + " time")
                        // loadUrl rereads the repository URL and the session, so a retry is
                        // skipped if either has become empty.
                        loadUrl()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                Logger.d("WebViewClient shouldOverrideUrlLoading url:$url")
                // 把应用参数列表里的"+"转成URL编码是避免被转义
                val htmlUrl = url.replace("+", "%2B")
                // url 解码
                val decodedUrl = URLDecoder.decode(htmlUrl, "utf-8")
                // A decoded URL carrying an HTML document is shown from that marker onward in
                // WebViewHtmlActivity; returning true keeps this WebView from navigating.
                if (decodedUrl.contains("<html><head>")) {
                    WebViewHtmlActivity.start(mActivity, decodedUrl.substring(decodedUrl.indexOf("<html><head>")), ResourceUtils.getString(R.string.Xa))
                    return true
                } else {
                    // The part before ?subject= is the recipient; the decoded subject gets the
                    // versionCode plus the callpin when logged in or the device id otherwise, e.g.
                    // "mailto:a@b?subject=Hi" sends to a@b with subject "Hi appVersion: ...".
                    if (url.startsWith("mailto:")) {
                        val subjectStr = url.split("?subject=")
                        var subject = ""
                        if (subjectStr.size > 1) {
                            subject = StringUtils.decode(subjectStr[1]) + " "
                        }
                        val intent = Intent(Intent.ACTION_VIEW)
                        val packageInfo = PingMeApplication.mApp.packageManager.getPackageInfo(PingMeApplication.mApp.packageName, 0)
                        subject +=
                            "appVersion: ${packageInfo.versionCode} - ${(if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) PingMeApplication.mApp.userSessionManager.queryUser().callPin else "NewUser-${SystemInfoStore.systemInfo.UNIQUE_DEVICE_ID}")}"
                        Logger.i("send email: $subject")
                        intent.data = Uri.parse("mailto:?subject=$subject&body=&to=${subjectStr[0].replace("mailto:", "")}")
                        mActivity.startActivity(Intent.createChooser(intent, ResourceUtils.getStringByResId(R.string.B3)))
                        isGoAnotherActivity = true
                        return true
                    }
                    // Every other link opens in WebViewActivity, leaving this page where it was.
                    WebViewActivity.open(mActivity, url, "", ResourceUtils.getString(R.string.Xa))
                    isGoAnotherActivity = true
                    return true
                }
            }

        }

        // The page reaches these callbacks through the "android" name; the runOnUiThread wrappers
        // keep WebView and activity calls on the main thread.
        mBinding.webView.addJavascriptInterface(JsBridge(mActivity, object : JsBridge.JsBridgeCallback {
            override fun onPageLoaded() {
                // Ending the loading state lets later delayed scripts run, and any script that
                // arrived during the load runs now.
                mActivity.runOnUiThread {
                    isLoading = false
                    if (!StringUtils.isEmpty(mAsynchronousMethod)) {
                        Logger.i("加载 Asynchronous Method js：$mAsynchronousMethod")
                        mBinding.webView.loadUrl(mAsynchronousMethod)
                        mAsynchronousMethod = ""
                    }
                }
            }

            override fun onOpenMenu() {
                // The menu is opened only when the host is MainActivity; any other host ignores
                // the request.
                if (mActivity is MainActivity) {
                    mActivity.runOnUiThread {
                        (mActivity as MainActivity).onMenuClick()
                    }
                }
            }
        }), "android")

        // Consuming every long press keeps the WebView's default long-press handling from
        // starting.
        mBinding.webView.setOnLongClickListener { true }
    }

    /**
     * Each show resets the retry count and reloads, unless the user came back from a link opened
     * elsewhere.
     */
    override fun onShown() {
        super.onShown()
        // 为webviewclient的错误状态添加次数 每次显示界面时重置
        failCount = 0
        // 每次切换到当前页时重新加载一次
        PingMeApplication.mApp.apply {
            val session = userSessionManager.queryUser()
            if (!StringUtils.isEmpty(session.callpin) && (!StringUtils.isEmpty(session.phone) || !StringUtils.isEmpty(session.email))) {
                if (!isGoAnotherActivity) {
                    loadUrl()
                } else {
                    isGoAnotherActivity = false
                }
            } else {
                // 防抖,保证只跳一次注册页
                if (!isGoToRegister) {
                    (mInitializer.activity as? BaseActivity)?.let {
                        // 跳注册 activity
                        isGoToRegister = true
                        // Launches only when the current activity is a BaseActivity; in that case
                        // the flag is set first so the next show does not launch again.
                        RegisterActivity.start(it, ResourceUtils.getString(R.string.Xa), 0)
                    }
                } else {
                    // A second show still without a session resets the flag and notifies others
                    // instead of reopening registration.
                    isGoToRegister = false
                    EventBus.getDefault().post(ActionEvent2(2))
                    // 延迟隐藏loading
                    Choreographer.getInstance().postFrameCallbackDelayed({ LoadingDialog.dismiss(mActivity) }, 200)
                }
            }
        }
    }

    /**
     * The callback is stored for onLoadResource, which passes it the hide decision for each loaded
     * resource.
     */
    fun setOnHideTabLayoutSwitch(mListener: MainActivity.HideCallback) {
        this.mListener = mListener
    }

    override fun initListener() {
    }

    /**
     * Registering before the first load lets handshake and reload events reach this fragment; the
     * load itself is skipped if the view is not ready yet.
     */
    override fun onInit() {
        super.onInit()
        EventBus.getDefault().register(this)
        loadUrl()
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): DataFragmentBinding = DataFragmentBinding.inflate(layoutInflater)

}
