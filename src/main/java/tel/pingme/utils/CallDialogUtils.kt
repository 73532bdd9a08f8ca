/*
 * Holds shared helpers for dialogs, profile and phone-number checks, caller-ID settings, WebView
 * setup, deep-link navigation and a clickable agreement tip. Shared state comes from
 * PingMeApplication.container (accounts, session, api, contacts, local numbers) and from
 * UserSettingsManager. setCallerId writes the caller-ID fields that the two observeCallerId
 * methods later read back. Network and database work is wrapped in RxJava Observables and passed
 * to BaseActivity.subscribeAutoReset. A LoadingView is hidden again in both the success and the
 * error callback. Navigation helpers start activities directly and report outcomes through Kotlin
 * lambdas rather than return values.
 */
package tel.pingme.utils

import util.StringUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import exception.AccountException
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.LoadingView
import tel.pingme.been.AccountInfo
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.CountryInfo
import tel.pingme.been.HandShakingVO
import tel.pingme.been.ProfileVO
import tel.pingme.been.UserSettingsInfo
import tel.pingme.been.VirtualPhone
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.BillingActivity
import tel.pingme.ui.activity.ChoosePlanActivityWePhoneChange
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.CreateNewNumberActivityWePhone
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.KeypadActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.ManagerNumberActivity
import tel.pingme.ui.activity.ProofIdentityActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.TMOWebViewActivity
import tel.pingme.ui.activity.UpdateYourProfileActivity
import tel.pingme.ui.activity.VerifyAppActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

/**
 * A Kotlin object, so every helper is called as CallDialogUtils.name with no instance; the object
 * keeps no fields of its own between calls.
 */
object CallDialogUtils {
    val instance: CallDialogUtils get() = this
    val appRouter: CallDialogUtils get() = this
    val noticeIconResId: Int @JvmName("noticeIconResIdValue") get() = getNoticeIconResId()
    val errorIconResId: Int @JvmName("errorIconResIdValue") get() = getErrorIconResId()
    val dialogIconResId: Int @JvmName("dialogIconResIdValue") get() = getDialogIconResId()
    val successIconDrawable: Drawable @JvmName("successIconDrawableValue") get() = getSuccessIconDrawable()

    fun getRegisterIconResId(): Int = getDialogIconResId()

    fun getVerifyIconResId(): Int = getConfirmIconResId()

    fun successIcon(): Int = getSuccessIconResId()

    fun getProfileStatus(profileStatus: Int, useCaseStatus: Int): Int = resolveStatus(profileStatus, useCaseStatus)

    fun setCaller(fullPhone: String, telCode: String = "") = setCallerId(fullPhone, telCode)

    fun savePhone(phone: String) = setCallerId(phone)

    fun getText(context: Context, resId: Int): CharSequence = context.getText(resId)

    fun runByTheme(first: () -> Unit, second: () -> Unit, third: () -> Unit, fourth: () -> Unit) =
        chooseAppVariant(first, second, third, fourth)

    fun createConfirmDialog(
        context: Context, title: String?, msg: String?, cancelTxt: Int, negativeListener: DialogInterface.OnClickListener?,
        negativeIsRed: Boolean, confirmTxt: Int, positiveListener: DialogInterface.OnClickListener?, confirmRed: Boolean
    ): AlertDialogBuilder = createAlertDialogBuilder(
        context, title, msg, cancelTxt, negativeListener, negativeIsRed, confirmTxt, positiveListener, confirmRed
    )

    fun handleAccountException(activity: BaseActivity, t: Throwable) {
        if (t is AccountException) showNewMessageDialog(activity, t)
    }
    /**
     * Each icon getter returns a fixed mipmap id; checkProfileStatus takes its dialog icons from
     * getConfirmIconResId and getDialogIconResId.
     */
    fun getWarningIconResId(): Int {
        return R.mipmap.w0
    }

    fun getNoticeIconResId(): Int {
        return R.mipmap.g2
    }

    fun getInfoIconResId(): Int {
        return R.mipmap.t2
    }

    fun getDialogIconResId(): Int {
        return R.mipmap.I1
    }

    fun getErrorIconResId(): Int {
        return R.mipmap.p2
    }

    fun getSuccessIconResId(): Int {
        return R.mipmap.Y
    }

    fun getConfirmIconResId(): Int {
        return R.mipmap.r
    }

    /**
     * Unlike the id getters, these two load a Drawable through ResourceUtils on every call.
     */
    fun getSuccessIconDrawable(): Drawable {
        return ResourceUtils.getDrawable(R.mipmap.T4)
    }

    fun getWarningIconDrawable(): Drawable {
        return ResourceUtils.getDrawable(R.mipmap.A1)
    }

    /**
     * Always runs pingMeMethod and nothing else, so in handleVirtualPhoneMode only the first
     * lambda of each call takes effect.
     */
    fun chooseAppVariant(
        pingMeMethod: () -> Unit,
        wePhoneMethod: () -> Unit,
        telemeMethod: () -> Unit,
        weTalkMethod: () -> Unit
    ) {
        pingMeMethod()
    }

    /**
     * Reads the container's current handshake object on each call, so callers see whatever the
     * accounts store holds at that moment.
     */
    fun getHandShakingInfo(): HandShakingVO {
        return PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
    }

    /**
     * The lookup runs inside create, so it is deferred until subscription and repeated for every
     * new subscriber. Each subscription emits exactly one CountryInfo and then completes.
     */
    fun getCountryInfo(shortName: String): Observable<CountryInfo> {
        return Observable.create<CountryInfo> { emitter ->
            emitter.onNext(CountryUtils.getInfo(shortName))
            emitter.onComplete()
        }
    }

    /**
     * The comparison is exact string equality on the phone. If no account matches, the loop ends
     * without a call and CountryUtils keeps its previous tel code.
     */
    fun updateTelCodeForPhone(phone: String) {
        // Use the tel code of the first account with this phone
        val accountList: MutableList<AccountInfo> = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()
        for (accountInfo in accountList) {
            if (accountInfo.phone == phone) {
                val telCode = accountInfo.telCode
                CountryUtils.setTelCode(telCode)
                break
            }
        }
    }

    /**
     * Reads the stored settings, changes the caller-ID fields and writes the whole object back in
     * one save, so other settings are kept. For example, fullPhone "44123" with telCode "44" is
     * later shown by observeCallerIdText as "(+44) 123".
     */
    fun setCallerId(fullPhone: String, telCode: String = "") {
        val userSettings = UserSettingsManager
        val userSettingsInfo: UserSettingsInfo = userSettings.getUserSettingsInfo()
        userSettingsInfo.MY_CALLER_ID_TEL_CODE = telCode
        userSettingsInfo.MY_CALLER_ID = fullPhone
        // Only a non-empty number clears the anonymous flag; passing "" leaves SET_ANONYMOUS as it
        // was.
        if (fullPhone.length > 0) {
            userSettingsInfo.SET_ANONYMOUS = false
        }
        // IS_HOSTING is recomputed on every call from the local number list. observeCallerIdText
        // uses it to pick the main-number label.
        userSettingsInfo.IS_HOSTING = PingMeApplication.mApp.localNumbers.contains(userSettingsInfo.MY_CALLER_ID)

        userSettings.saveUserSettingsInfo(userSettingsInfo)
    }

    /**
     * The loading indicator is shown before the request is built, and both callbacks hide it
     * before handing on the result or the error.
     */
    fun loadAreaCodes(mActivity: BaseActivity, mView: LoadingView, method: (AreaCodeTreeVO) -> Unit) {
        mView.showLoading()
        val subscribe = PingMeApplication.mApp.domain.fetchAreaCodeTree()
        mActivity.subscribeAutoReset<AreaCodeTreeVO>("getAreaCode", subscribe, Consumer<AreaCodeTreeVO> { areaCodeTreeVO ->
            mView.hideLoading()
            method.invoke(areaCodeTreeVO)
        }, Consumer<Throwable> { throwable ->
            mView.hideLoading()
            mView.onError(throwable)
        }, true)
    }

    /**
     * Branches are tried in order. The first is needSetPhone false with status -1 or 2, which
     * passes straight through with 0. Next, needSetPhone true with any status but 2 shows a
     * confirm dialog. Then needSetPhone true with status 2 opens registration at once with 2.
     * Otherwise status 0, 1 or 100 pick a dialog. Any other status with needSetPhone false (for
     * example 3) shows nothing and never calls method.
     */
    fun checkProfileStatus(profileStatus: Int, needSetPhone: Boolean, baseActivity: BaseActivity, method: (Int) -> Unit) {
        // method gets 0 to go on, -1 when cancelled, 1 to 3 when sent to register or profile
        if (!needSetPhone && (profileStatus == -1 || profileStatus == 2)) {
            method.invoke(0)
            return
        }
        // Example: needSetPhone true and profileStatus 0 lands here. Cancel yields -1, and confirm
        // opens RegisterActivity with mode 10 and yields 1.
        if (needSetPhone && profileStatus != 2) {
            val alert =
                String.format(ResourceUtils.getString(R.string.Q5), ResourceUtils.getString(R.string.za))

            AlertDialogBuilder(baseActivity)
                .setIcon(getConfirmIconResId())
                .setTitle(ResourceUtils.getString(R.string.Z8))
                .setMessage(alert)
                .setCancelButton(R.string.k3, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    method.invoke(-1)
                })
                .setConfirmButton(R.string.U8, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    RegisterActivity.start(
                        baseActivity,
                        ResourceUtils.getString(R.string.oc),
                        10
                    )
                    method.invoke(1)
                })
                .create()
                .show()
            return
        }
        // Reached only when needSetPhone is true and profileStatus is 2, since every other
        // needSetPhone case returned above. No dialog is shown here.
        if (needSetPhone) {
            RegisterActivity.start(
                baseActivity,
                ResourceUtils.getString(R.string.oc),
                10
            )
            method.invoke(2)
            return
        }
        // This dialog uses the same strings as the phone dialog above, but confirm opens the
        // profile editor and reports 3 instead of 1.
        if (profileStatus == 0) {
            val alert =
                String.format(ResourceUtils.getString(R.string.Q5), ResourceUtils.getString(R.string.za))

            AlertDialogBuilder(baseActivity)
                .setIcon(getConfirmIconResId())
                .setTitle(ResourceUtils.getString(R.string.Z8))
                .setMessage(alert)
                .setCancelButton(R.string.k3, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    method.invoke(-1)
                })
                .setConfirmButton(R.string.U8, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    UpdateYourProfileActivity.start(baseActivity)
                    method.invoke(3)
                })
                .create()
                .show()
        } else if (profileStatus == 1) {
            AlertDialogBuilder(baseActivity)
                .setIcon(getDialogIconResId())
                .setTitle(ResourceUtils.getString(R.string.da))
                .setMessage(ResourceUtils.getString(R.string.ia))
                .setConfirmButton(R.string.mb, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    method.invoke(-1)
                })
                .create()
                .show()
        } else if (profileStatus == 100) {
            AlertDialogBuilder(baseActivity)
                .setIcon(getDialogIconResId())
                .setTitle(ResourceUtils.getString(R.string.fa))
                .setMessage(ResourceUtils.getString(R.string.ha))
                .setCancelButton(R.string.k3, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    method.invoke(-1)
                })
                .setConfirmButton(R.string.U8, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    UpdateYourProfileActivity.start(baseActivity)
                    method.invoke(3)
                })
                .create()
                .show()
        }
    }

    fun resolveStatus(profileStatus: Int, useCaseStatus: Int): Int {
        return profileStatus
    }

    /**
     * Uses showLoadingOnHide rather than showLoading. Both the ProfileVO callback and the error
     * callback call hideLoading first.
     */
    fun loadProfile(
        baseActivity: BaseActivity,
        mView: LoadingView,
        method: (ProfileVO) -> Unit
    ) {
        mView.showLoadingOnHide()

        val callback: Observable<ProfileVO> = PingMeApplication.mApp.domain.profile()
        baseActivity.subscribeAutoReset<ProfileVO>("getProfile", callback, Consumer { profileVO ->
            mView.hideLoading()
            method.invoke(profileVO)
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mView.hideLoading()
                mView.onError(t)
            }
        }, true)
    }

    /**
     * Returns the configured builder without creating or showing a dialog, so the caller must
     * still call create() and show(). No icon is set here. The two Boolean flags are passed to the
     * builder together with each button's text and listener.
     */
    fun createAlertDialogBuilder(
        context: Context,
        title: String?,
        msg: String?,
        cancelTxt: Int,
        negativeListener: DialogInterface.OnClickListener?,
        negativeIsRed: Boolean,
        confirmTxt: Int,
        positiveListener: DialogInterface.OnClickListener?,
        confirmRed: Boolean
    ): AlertDialogBuilder {

        val builder = AlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(msg)
            .setCancelButton(cancelTxt, negativeListener, negativeIsRed)
            .setConfirmButton(confirmTxt, positiveListener, confirmRed)

        return builder
    }

    /**
     * The contact lookup inside create runs only when subscribeAutoReset subscribes. Its single
     * result, or any thrown error, reaches the matching callback after the loading view is hidden.
     */
    fun lookupContactName(activity: BaseActivity, mView: LoadingView, telCode: String, phone: String, method: (String) -> Unit) {
        val dbObservable = Observable.create<String> { emitter ->
            val contactName = PingMeApplication.mApp.contactManager.findNameByPhone(
                telCode, phone
            )
            emitter.onNext(contactName)
            emitter.onComplete()
        }

        activity.subscribeAutoReset<String>("getContactName",
            dbObservable, Consumer { result ->
                mView.hideLoading()
                method.invoke(result)
            }, Consumer<Throwable> { throwable ->
                mView.hideLoading()
                mView.onError(throwable)
            }, true
        )
    }

    /**
     * Configures settings first and then installs a client that ties page loading to the
     * LoadingView. The caller should load the first URL after this returns.
     */
    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    fun setupWebView(
        webView: WebView,
        baseView: LoadingView
    ) {
        // With LOAD_NO_CACHE, every load goes to the network and skips the WebView cache.
        webView.settings.run {
            useWideViewPort = true//它会支持viewport属性，如果页面中没有viewport属性，它会采用980px的默认宽度。
            loadWithOverviewMode = true//表示webView会自动缩小以适应屏幕缩放。
            setCacheMode(WebSettings.LOAD_NO_CACHE);
            setLoadsImagesAutomatically(true);

            // JavaScript and DOM storage are both turned on, so pages can run scripts and use
            // localStorage.
            javaScriptEnabled = true

            defaultTextEncodingName = "utf-8"
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }

        webView.webViewClient = object : WebViewClient() {
            // Every finished page hides the loading view, including pages reached through
            // redirects handled below.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                baseView.hideLoading()
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Pairs with onPageFinished; each start shows the loading view again, so
                // navigating inside the page re-triggers it.
                baseView.showLoading()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val scheme = request.url.scheme
                if (scheme != "http" && scheme != "https") {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    } catch (e: ActivityNotFoundException) {
                        LogUtils.w(e)
                    }
                    return true
                }
                view.loadUrl(request.url.toString()) // 在当前的webview中跳转到新的url
                // Returning true tells WebView that the app handled the URL itself. Only links
                // with a non-web scheme are handed to another app.
                return true
            }
        }
        //这段代码是用于开启WebView的第三方网络图片加载功能
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Runs before any page is loaded, so the back history starts empty for the caller's first
        // load.
        webView.clearHistory()
    }

    /**
     * Shows the exception's message in a cancelable dialog. The confirm button routes by linkType
     * before it dismisses. An empty link, or a linkType other than 0, 1 or 2, just dismisses.
     */
    fun showNewMessageDialog(
        mActivity: BaseActivity,
        newMsgException: AccountException
    ) {
        // The exception is logged as a warning before anything is shown, so it is recorded even if
        // the dialog is cancelled.
        LogUtils.w(newMsgException)
        var dialog = MessageDialogBuilder(mActivity)
            .setMessage(newMsgException.message)
            .setCancelable(true)
            .setConfirmButton(object : DialogInterface.OnClickListener {
                override fun onClick(
                    dialog: DialogInterface?,
                    which: Int
                ) {
                    if (newMsgException.link.length > 0) {
                        // For linkType 0 the link is an in-app page name, and only "rechargePage"
                        // is acted on. Any other name dismisses without opening anything.
                        if (newMsgException.linkType == 0) {
                            if (newMsgException.link == "rechargePage") {
                                RechargeActivity.start(mActivity, ResourceUtils.getString(R.string.oc))
                            }
                        } else if (newMsgException.linkType == 1) {
                            val intent = Intent()
                            intent.setAction(Intent.ACTION_VIEW)
                            intent.setData(Uri.parse(newMsgException.link))
                            // The chooser is started only when some installed activity can view
                            // the URI. Otherwise the tap just closes the dialog.
                            if (intent.resolveActivity(mActivity.packageManager) != null) {
                                mActivity.startActivity(Intent.createChooser(intent, ""));
                            }

                        } else if (newMsgException.linkType == 2) {
                            // linkType 2 opens the link inside the app's own web screen instead of
                            // an external viewer.
                            WebViewActivity.open(
                                mActivity,
                                newMsgException.link,
                                "",
                                ResourceUtils.getString(R.string.oc)
                            );
                        }
                    }
                    // Dismiss runs after any navigation has been started, whichever branch ran.
                    dialog!!.dismiss()
                }
            })
            .create()
        dialog.show()
    }

    /**
     * FLAG_IMMUTABLE exists from API 23. Callers OR it with their other PendingIntent flags.
     */
    fun getImmutableFlag(): Int {
        return PendingIntent.FLAG_IMMUTABLE
    }

    fun isRegistered(): Boolean {
        return PingMeApplication.mApp.userSessionManager.isRegistered()
    }

    /**
     * mode selects the action: -1 unfreezes, 1 verifies the number, 2 subscribes, and 3 resumes a
     * subscription. Any other mode runs none of the callbacks. In every case setMode(-1) is called
     * at the end, so the caller's stored mode is reset even when nothing ran.
     */
    fun handleVirtualPhoneMode(
        vo: VirtualPhone?,
        activity: BaseActivity,
        mode: Int,
        status: Int,
        setMode: (Int) -> Unit,
        needUnFrozen: () -> Unit,
        needNumberVerify: () -> Unit,
        needSubscribe: () -> Unit,
        needResumeSubscribe: () -> Unit
    ) {
        when (mode) {
            -1 -> {
                needUnFrozen.invoke()
            }
            1 -> {
                // The profile screen opens only when the session is inactive and status is not 1.
                // needNumberVerify runs afterwards regardless.
                if (!PingMeApplication.mApp.userSessionManager.isLoggedIn() && status != 1) {
                    UpdateYourProfileActivity.start(activity)
                }
                needNumberVerify.invoke()
            }
            2 -> {
                // With an inactive session, an existing VirtualPhone opens the plan screen for it,
                // and a null vo opens number creation. needSubscribe is invoked whether or not a
                // screen was opened.
                if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                    if (vo != null) {
                        CallDialogUtils.chooseAppVariant(
                            {//pingme
                                ChoosePlanActivityWePhoneChange.start(activity, vo)
                            },
                            {//wephone
                                ChoosePlanActivityWePhoneChange.start(activity, vo)
                            },
                            {//telme
                                ChoosePlanActivityWePhoneChange.start(activity, vo)
                            },
                            {//wetalk
                                ChoosePlanActivityWePhoneChange.start(activity, vo)
                            }
                        )

                    } else {
                        CallDialogUtils.chooseAppVariant(
                            {//pingme
                                CreateNewNumberActivity.start(
                                    activity,
                                    ResourceUtils.getString(R.string.oc)
                                )
                            },
                            {//wephone
                                CreateNewNumberActivityWePhone.start(
                                    activity,
                                    ResourceUtils.getString(R.string.oc)
                                )
                            },
                            {//telme
                                CreateNewNumberActivity.start(
                                    activity,
                                    ResourceUtils.getString(R.string.oc)
                                )
                            },
                            {//wetalk
                                CreateNewNumberActivity.start(
                                    activity,
                                    ResourceUtils.getString(R.string.oc)
                                )
                            }
                        )
                    }
                }
                needSubscribe.invoke()
            }
            3 -> {
                needResumeSubscribe.invoke()
            }
        }
        setMode.invoke(-1)
    }

    /**
     * Matches target against fixed strings, case-sensitively. An unknown target, or "smsPage",
     * opens nothing. Most tab targets start MainActivity with a Boolean extra whose key equals the
     * target name.
     */
    fun navigateToTarget(mActivity: BaseActivity, target: String, value: String = "") {
        if (target == "dataPlan") {
            val bundle = Bundle()
            bundle.putBoolean("dataPlan", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "dataShop") {
            val bundle = Bundle()
            bundle.putBoolean("dataShop", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "dataGlobal") {
            val bundle = Bundle()
            bundle.putBoolean("dataGlobal", true)
            MainActivity.start(mActivity, bundle)
        } else if (target.startsWith("eSIMWeb")) {
            val bundle = Bundle()
            bundle.putBoolean("eSIMWeb", true)
            bundle.putString("planId", target.substringAfter("planDetail-"))
            MainActivity.start(mActivity, bundle)
        } else if (target == "dataPlansPage") {
            val bundle = Bundle()
            bundle.putBoolean("dataPlansPage", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "recentsTab") {
            val bundle = Bundle()
            bundle.putBoolean("recentsTab", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "updateEmail") {
            // "updateEmail" reuses RegisterActivity with mode 101, where checkProfileStatus uses
            // mode 10.
            RegisterActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc),
                101
            )
        } else if (target == "myTab") {
            val bundle = Bundle()
            bundle.putBoolean("myTab", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "Recharge") {
            RechargeActivity.start(mActivity, ResourceUtils.getString(R.string.oc))
        } else if (target == "profile") {
            UpdateYourProfileActivity.start(mActivity)
        } else if (target == "numberManage") {
            ManagerNumberActivity.startFromActivity(mActivity)
        } else if (target == "messageTab") {
            val bundle = Bundle()
            bundle.putBoolean("messageTab", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "dialTab" || target == "keyPadPageTag") {
            KeypadActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc)
            )
        } else if (target == "newVerificationNumber") {
            VerifyAppActivity.launch(mActivity)
        } else if (target == "bulkNumbers") {
            // The URL is read from the handshake info at tap time, so it reflects the latest
            // handshake stored in the container.
            WebViewActivity.openWithLoading(
                mActivity,
                PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().socialMediaMatrixUrl,
                ResourceUtils.getString(R.string.g0),
                "",
                true
            )
        } else if (target == "inviteFriends") {
            InviteFriendActivity.start(mActivity)
        } else if (target == "contactUs") {
            ToastUtils2.openContactUs(mActivity)
        } else if (target == "Billing") {
            BillingActivity.start(mActivity)
        } else if (target == "rechargePage") {
            RechargeActivity.start(mActivity, ResourceUtils.getString(R.string.oc))
        } else if (target == "smsPage") {
            // nothing is opened for the SMS page
        } else if (target == "mePage") {
            val bundle = Bundle()
            bundle.putBoolean("mePage", true)
            MainActivity.start(mActivity, bundle)
        } else if (target == "invitePage") {
            InviteFriendActivity.start(mActivity)
        } else if (target == "kyc") {
            ProofIdentityActivity.start(mActivity)
        } else if (target == "newNumber") {
            CreateNewNumberActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc)
            )
        } else if (target == "tmoList") {
            TMOWebViewActivity.openTmoRedirect(mActivity)
        }
    }

    /**
     * content is a format string that receives the same privacy text three times, so it may use up
     * to three %s placeholders. It must contain a newline before the last occurrence of the
     * privacy text, and that text must appear in the result. Otherwise an index is -1 and setSpan
     * throws.
     */
    fun buildSpannableTip(
        activity: Activity,
        content: String
    ): SpannableString {
        val privacy = ResourceUtils.getString(R.string.za)
        val strText = String.format(content, privacy, privacy, privacy)
        val ss = SpannableString(strText)
        ss.apply {
            // Colours the text from the first newline up to, but not including, the last privacy
            // occurrence. For "A\nB %s" with privacy "P" the text is "A\nB P", so this span covers
            // [1,4) and the link spans cover [4,5).
            setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.u)),
                strText.indexOf("\n"),
                strText.lastIndexOf(privacy),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        ss.setSpan(
            UnderlineSpan(),
            strText.lastIndexOf(privacy),
            strText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) // 下划线
        // The clickable part runs from the last privacy occurrence to the end of the text. The
        // TextView showing this string needs a LinkMovementMethod for onClick to fire.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWithLoading(
                    activity,
                    StringUtils.getAgreementUrl(),
                    ResourceUtils.getString(R.string.L5),
                    ResourceUtils.getString(R.string.oc),
                    true
                )
            }

            // super applies the link colour and underline first, and the colour is then replaced
            // with R.color.g. The separate UnderlineSpan covers the same range.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color =
                    ResourceUtils.getColor(R.color.g)
            }
        }, strText.lastIndexOf(privacy), strText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun buildSpannableFromRes(
        activity: Activity,
        content: Int
    ): SpannableString {
        // Resolves the string resource and applies the same formatting and span rules as
        // buildSpannableTip.
        return buildSpannableTip(activity, ResourceUtils.getString(content))
    }

    /**
     * Reads the settings written by setCallerId at subscription time. Anonymous mode and an empty
     * caller ID both end in an IllegalStateException error rather than a value.
     */
    fun observeCallerIdText(): Observable<String> {
        return Observable.create<String> { emitter ->
            val userSettingsInfo: UserSettingsInfo =
                UserSettingsManager.getUserSettingsInfo()
            val callerId = userSettingsInfo.MY_CALLER_ID
            val telCode = userSettingsInfo.MY_CALLER_ID_TEL_CODE
            if (userSettingsInfo.SET_ANONYMOUS == true) {
                emitter.onError(java.lang.IllegalStateException("set anonymous"))
                emitter.onComplete()
            } else if (callerId.length > 0) {
                val myNumberStr: String =
                    ResourceUtils.getString(R.string.l0)
                var validNumberStr =
                    myNumberStr + ": (+" + telCode + ") " + callerId.removePrefix(telCode)
                // When the caller ID is one of the local numbers, the whole string is rebuilt with
                // the main-number label in place of the ordinary one.
                if (userSettingsInfo.IS_HOSTING) {
                    //电话号码是主号码
                    val myMainNumberStr: String =
                        ResourceUtils.getString(R.string.c7)
                    validNumberStr =
                        myMainNumberStr + ": (+" + telCode + ") " + callerId.removePrefix(telCode)
                }
                emitter.onNext(validNumberStr)
            } else {
                emitter.onError(java.lang.IllegalStateException("no found validNumber"))
            }
        }
    }

    /**
     * Follows the same rules and formatting as observeCallerIdText, but always uses the
     * R.string.m0 label and ignores IS_HOSTING.
     */
    fun observeCallerIdLabel(): Observable<String> {
        return Observable.create<String> { emitter ->
            val userSettingsInfo: UserSettingsInfo =
                UserSettingsManager.getUserSettingsInfo()
            val callerId = userSettingsInfo.MY_CALLER_ID
            val telCode = userSettingsInfo.MY_CALLER_ID_TEL_CODE
            if (userSettingsInfo.SET_ANONYMOUS == true) {
                emitter.onError(java.lang.IllegalStateException("set anonymous"))
                emitter.onComplete()
            } else if (callerId.length > 0) {
                val myNumberStr: String =
                    ResourceUtils.getString(R.string.m0)
                var validNumberStr =
                    myNumberStr + ": (+" + telCode + ") " + callerId.removePrefix(telCode)
                emitter.onNext(validNumberStr)
            } else {
                emitter.onError(java.lang.IllegalStateException("no found validNumber"))
            }
        }
    }

}
