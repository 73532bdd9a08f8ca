/*
 * Lets a registered account request API access with a callback URL, then shows its review status
 * and credentials and can test, edit or regenerate them. onRefresh calls fetchVerificationCode,
 * which replaces apiInfo and calls initViews. initViews shows the create form for status 0 or the
 * detail layout for statuses 1 to 3. The listeners wired in setupBackButton call
 * createOrUpdateVerificationCode with type 1, 2 or 3. That call copies the returned verification
 * info into apiInfo and re-renders, so apiInfo is the one piece of state that both the listeners
 * and initViews read.
 */
package tel.pingme.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import locale.LocaleChecker
import app.binding.ApiManagementBinding
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.IOException
import logging.Logger
import okhttp3.FormBody
import okhttp3.Request
import popup.UrlPickerPopup
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.been.ApiManagementVO
import tel.pingme.been.CreateApiVerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.network.ApiClient
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.ItemClickListener
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.MessageItem
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder
import tel.pingme.widget.customDialogBuilder.UrlEditDialog

class ApiManagementActivity : BaseViewBindingActivity<ApiManagementBinding>() {
    /**
     * Starts empty and is replaced as a whole by fetchVerificationCode;
     * createOrUpdateVerificationCode replaces only its verificationCodeInfo. The click handlers
     * read whatever value is here when they fire.
     */
    private var apiInfo = ApiManagementVO()

    companion object {
        // Unregistered accounts never reach this screen; they get a register prompt labelled with
        // the API service string instead. Registered accounts start it for a result with request
        // code 254.
        fun start(activity: BaseActivity) {
            if (PingMeApplication.mApp.userSessionManager.isRegistered()) {
                activity.startActivityForResult(Intent(activity, ApiManagementActivity::class.java), 254)
            } else {
                RegisterPromptDialog(activity, ResourceUtils.stringOf(R.string.api_service)).showDialog()
            }
        }
    }

    /**
     * Holds a reference to the activity so the popup menu item can open ApplyNewPlatformActivity
     * from it.
     */
    private class ApplyPlatformClickListener(private val activity: ApiManagementActivity) : ViewClickListener {
        override fun onClick(v: View) {
            ApplyNewPlatformActivity.start(activity)
        }
    }

    /**
     * The type selects the follow-up dialog: 1 shows the "created" dialog, 2 shows the "callback
     * updated" dialog, and any other value, such as the 3 used by regenerate, only re-renders. The
     * loading dialog is hidden on both the success and the error path.
     */
    private fun createOrUpdateVerificationCode(callBackUrl: String, type: Int) {
        LoadingDialog.show2(this)
        subscribeAutoReset("createOrUpdateVerificationCodeApi", PingMeApplication.mApp.domain.createOrUpdateVerificationCodeApi(callBackUrl, type), { t: CreateApiVerificationVO ->
            LoadingDialog.dismissDialog(this)
            // Only the verification info is taken from the response; guideUrl and the other fields
            // of apiInfo keep their fetched values.
            apiInfo.verificationCodeInfo = t.verificationCodeInfo
            // Re-rendering here switches the layout when the status changes, for example from 0
            // (create form) to 1 (pending detail view).
            initViews()
            when (type) {
                1 -> {
                    AlertDialogBuilder(this).setIcon(AppRouter.getErrorIconResId()).setTitle(R.string.api_created_title).setMessage(R.string.api_created_message).setPositiveText(R.string.confirm).build().show()
                }
                2 -> {
                    AlertDialogBuilder(this).setIcon(AppRouter.getErrorIconResId()).setTitle(R.string.callback_updated_title).setMessage(R.string.callback_updated_message).setPositiveText(R.string.confirm).build().show()
                }
            }
        }, { e ->
            onCreateError(e)
        }, true)
    }

    /**
     * Only hides the loader and logs the error; no message is shown to the user.
     */
    private fun onCreateError(e: Throwable?) {
        LoadingDialog.dismissDialog(this)
        Logger.e(e)
    }

    /**
     * Greys out and disables the test button right away. The delayed frame callback restores it
     * after 3000 ms, so the callback URL cannot be tested again straight after a test result is
     * closed.
     */
    private fun reenableSubmitAfterDelay() {
        mBinding.test.setEnabled(false)
        mBinding.test.setSolid(ResourceUtils.getColor(R.color.colorId17))
        Choreographer.getInstance().postFrameCallbackDelayed({// 3s后允许重新提交
            mBinding.test.setEnabled(true)
            mBinding.test.setSolid(ResourceUtils.getColor(R.color.colorId44))
        }, 3000)
    }

    /**
     * Called from onRefresh; a successful response replaces apiInfo as a whole before initViews
     * renders it.
     */
    private fun fetchVerificationCode() {
        LoadingDialog.show2(this)
        subscribeSimple("getVerificationCodeApi", PingMeApplication.mApp.domain.getVerificationCodeApi(), { t ->
            LoadingDialog.dismissDialog(this)
            apiInfo = t
            initViews()
        }, { e ->
            onFetchError(e)
        })
    }

    private fun onFetchError(e: Throwable?) {
        LoadingDialog.dismissDialog(this)
        Logger.e(e)
    }

    override fun onRefresh() {
        super.onRefresh()
        fetchVerificationCode()
    }

    override fun createBinding(inflater: LayoutInflater): ApiManagementBinding {
        return ApiManagementBinding.inflate(inflater)
    }

    /**
     * Besides the back button, this wires every listener on the screen once. Most handlers read
     * apiInfo or the views at click time, not at wiring time.
     */
    override fun setupBackButton() {
        super.setupBackButton()

        mBinding.titleBar.ivRight.setOnClickListener { v ->
            val positions = IntArray(6)
            val locs = intArrayOf(0, 0)
            mBinding.titleBar.ivRight.getLocationInWindow(locs)
            val popup = PopupMenuBuilder(this)
            // anchor bounds of the toolbar icon, screen width and popup offset
            val x = locs[0]
            val y = locs[1]
            // Right and bottom edges come from the measured size, so the icon must already be laid
            // out when it is clicked.
            val x1 = x + mBinding.titleBar.ivRight.getMeasuredWidth()
            val y3 = y + mBinding.titleBar.ivRight.getMeasuredHeight()
            val max = ScreenUtils.screenSize()[0]
            val px6 = ResourceUtils.getDimen(R.dimen.dimenId6)
            positions[0] = x
            positions[1] = y
            positions[2] = x1
            positions[3] = y3
            positions[4] = max
            positions[5] = px6
            val menu = popup.setLocation(positions)
                    .setTop(false)
            // The popup_apply_platform layout is inflated without a parent and given wrap-content
            // parameters by hand, because inflating with a null root drops the layout's own root
            // parameters.
            val inflate = LayoutInflater.from(this).inflate(R.layout.popup_apply_platform, null, false)
            inflate.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            menu.addItem(MessageItem(inflate, ApplyPlatformClickListener(this)))
            menu.build()
                    .show()
        }

        mBinding.scheme.setOnClickListener { v ->
            BuilderPopupWindow.showDialog(UrlPickerPopup(this, mBinding.scheme.text.toString(), object : ItemClickListener<String> {
                override fun onItemClick(item: String, position: Int) {
                    // A position of -1 leaves the current scheme text unchanged.
                    if (position != -1) {
                        mBinding.scheme.text = item
                    }
                }
            }))
        }

        mBinding.submit.setOnClickListener {
            // Submitting only works while no request exists (status 0); in any other status the
            // click does nothing.
            if (apiInfo.verificationCodeInfo.status == 0) {
                val str = "${mBinding.scheme.text}${mBinding.urlInput.text}"
                createOrUpdateVerificationCode(str, 1)
            }
        }

        mBinding.urlInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Spaces and line breaks are removed before checking, so whitespace-only input
                // counts as empty.
                val content = s.toString().replace(" ", "").replace("\n", "")
                var isZh = false
                for (char in content) {
                    if (LocaleChecker.matches(char)) {
                        isZh = true
                        break
                    }
                }
                // Submit is greyed and disabled when the cleaned text is empty or holds a
                // character that matches LocaleChecker; any other URL enables it.
                if (StringUtils.isEmpty(content) || isZh) {
                    mBinding.submit.setSolid(ResourceUtils.getColor(R.color.colorId17))
                    mBinding.submit.setEnabled(false)
                } else {
                    mBinding.submit.setSolid(ResourceUtils.getColor(R.color.colorId44))
                    mBinding.submit.setEnabled(true)
                }
            }
        })

        mBinding.noticeHelp.setOnClickListener {
            showNoticeDialog()
        }

        mBinding.callbackUrl.setOnClickListener {
            showEditCallbackUrlDialog()
        }

        mBinding.test.setOnClickListener {
            LoadingDialog.show2(this)
            // The test bypasses apiService and posts straight to the callback URL shown on screen,
            // using the shared OkHttp client from ApiClient.
            subscribeSimple("testCallbackUrl", Observable.create<Any> { emitter: ObservableEmitter<Any> ->
                val body = FormBody.Builder()
                        .add("userId", "user123")
                        .add("app", "jd")
                        .add("from", "14160000000")
                        .add("to", "16470000000")
                        .add("text", "[jd] code is 5611")
                        .add("time", StringUtils.currentTime())
                        .build()
                // A malformed callbackUrl text makes url() throw inside the create block, so it
                // reaches the error callback like a failed request.
                val request = Request.Builder()
                        .url(mBinding.callbackUrl.text.toString())
                        .addHeader("accept", "application/json")
                        .post(body)
                        .build()
                // execute() blocks until the reply arrives, and use closes the response on every
                // path. Any non-2xx status is thrown as an IOException so the failure dialog is
                // shown.
                ApiClient.httpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("Unexpected code $response")
                    }
                    // One value is emitted to signal success; the value itself carries no data.
                    emitter.onNext(Any())
                }
            }, {
                LoadingDialog.dismissDialog(this)
                AlertDialogBuilder(this).setIcon(AppRouter.getErrorIconResId()).setTitle(R.string.test_success_title).setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog?.dismiss()
                    // Every way of closing the result dialogs goes through
                    // reenableSubmitAfterDelay, so the test button is briefly locked after each
                    // test.
                    reenableSubmitAfterDelay()
                }.build().show()
            }, { e ->
                LoadingDialog.dismissDialog(this)
                AlertDialogBuilder(this).setIcon(AppRouter.getDialogIconResId()).setTitle(R.string.test_failed_title).setMessage(R.string.test_failed_message).setPositiveButton(R.string.modify) { dialog, _ ->
                    dialog.dismiss()
                    // The modify choice opens the URL editor; saving there sends an update with
                    // type 2.
                    showEditCallbackUrlDialog()
                    reenableSubmitAfterDelay()
                }.setNegativeButton(R.string.close) { dialog, _ ->
                    dialog?.dismiss()
                    reenableSubmitAfterDelay()
                }.build().show()
            })
        }

        mBinding.copyUserId.setOnClickListener {
            // Both copy buttons take the clipboard from the application context and copy the text
            // currently shown, not the value in apiInfo.
            val cmb = PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("text", mBinding.userId.text.toString())
            cmb.setPrimaryClip(clipData)
        }

        mBinding.copyApiKey.setOnClickListener {
            val cmb = PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("text", mBinding.apiKey.text.toString())
            cmb.setPrimaryClip(clipData)
        }

        mBinding.toggleApiKey.setOnClickListener {
            // Toggles visibility by checking for the exact password-text flag combination; any
            // other input type is treated as visible and switched back to masked.
            if (mBinding.apiKey.inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
                mBinding.apiKey.inputType = InputType.TYPE_CLASS_TEXT
                mBinding.toggleApiKey.setDrawable(R.mipmap.ic_eye_open)
            } else {
                mBinding.apiKey.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                mBinding.toggleApiKey.setDrawable(R.mipmap.ic_eye_close)
            }
        }

        mBinding.regenerate.setOnClickListener {
            AlertDialogBuilder(this)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setTitle(R.string.regenerate_key_confirm)
                    .setNegativeButton(R.string.regenerate) { dialog, _ ->
                        dialog?.dismiss()
                        // Reuses the stored callback URL with type 3, so only the key changes and
                        // no dialog follows the re-render. The regenerate action sits on the
                        // negative button and cancel is the positive text.
                        createOrUpdateVerificationCode(apiInfo.verificationCodeInfo.callBackUrl, 3)
                    }
                    .setPositiveText(R.string.cancel)
                    .build()
                    .show()
        }

        mBinding.urlInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The background drawable swaps on focus to show whether the URL field is being
                // edited.
                v.setBackgroundResource(R.drawable.drawableId2)
            } else {
                v.setBackgroundResource(R.drawable.drawableId1)
            }
        }
    }

    /**
     * Safe to call repeatedly: each call sets every view from apiInfo again, so it runs after
     * every fetch and every create or update response.
     */
    override fun initViews() {
        super.initViews()
        mBinding.titleBar.tvTitle.text = ResourceUtils.stringOf(R.string.api_management_title)
        mBinding.titleBar.tvTitle.visibility = View.VISIBLE
        mBinding.titleBar.ivRight.setImageResource(R.mipmap.ic_more)
        mBinding.titleBar.ivRight.visibility = View.VISIBLE

        val applyInfo = ResourceUtils.getString(R.string.apply_info)
        val applyInfoSpan = SpannableString(applyInfo)
        val helpDocument = ResourceUtils.getString(R.string.help_document)
        // The help-document phrase becomes a link only if it appears in the apply text and
        // guideUrl is non-empty; otherwise the text is shown plain.
        val indexOfDocument = applyInfo.indexOf(helpDocument)
        if (indexOfDocument != -1 && !StringUtils.isEmpty(apiInfo.guideUrl)) {
            applyInfoSpan.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    WebViewActivity.openWithLoading(this@ApiManagementActivity, apiInfo.guideUrl, ResourceUtils.getString(R.string.guide_title), ResourceUtils.getString(R.string.api_service), true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.colorId44)
                    ds.isUnderlineText = true
                }
            }, indexOfDocument, indexOfDocument + helpDocument.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.mBinding.applyInfo.text = applyInfoSpan
        // Clickable spans respond to taps only when the TextView has a movement method that
        // handles links.
        this.mBinding.applyInfo.movementMethod = CustomLinkMovementMethod.getInstance()

        // Status 0 shows the create form. Statuses 1, 2 and 3 show the detail view. Any other
        // value changes neither layout.
        if (apiInfo.verificationCodeInfo.status == 0) {
            mBinding.createLayout.visibility = View.VISIBLE
            mBinding.detailLayout.visibility = View.GONE
            mBinding.submit.visibility = View.VISIBLE
            val notice = ResourceUtils.getString(R.string.notice_title)
            val noticeSpan = SpannableString(notice)
            noticeSpan.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    showNoticeDialog()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.colorId44)
                    ds.isUnderlineText = true
                }
            }, 0, notice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.noticeText.text = noticeSpan
            mBinding.noticeText.movementMethod = CustomLinkMovementMethod.getInstance()
            mBinding.scheme.text = "https://"

        } else if (apiInfo.verificationCodeInfo.status in 1..3) {
            mBinding.createLayout.visibility = View.GONE
            mBinding.detailLayout.visibility = View.VISIBLE
            mBinding.submit.visibility = View.GONE
            mBinding.callbackUrl.text = apiInfo.verificationCodeInfo.callBackUrl
            // Credential controls are hidden and cleared first, and only status 2 shows and fills
            // them, so a key is never left on screen for other statuses.
            mBinding.copyUserId.visibility = View.GONE
            mBinding.copyApiKey.visibility = View.GONE
            mBinding.toggleApiKey.visibility = View.GONE
            mBinding.userId.text = ""
            mBinding.apiKey.text = ""
            mBinding.regenerate.visibility = View.GONE
            when (apiInfo.verificationCodeInfo.status) {
                1 -> {
                    mBinding.status.setSolid(Color.parseColor("#FCEAD0"))
                    mBinding.status.setTextColor(Color.parseColor("#FFA726"))
                    mBinding.status.text = ResourceUtils.stringOf(R.string.status_pending)
                }
                2 -> {
                    mBinding.status.setSolid(Color.parseColor("#E0F4E3"))
                    mBinding.status.setTextColor(Color.parseColor("#63C773"))
                    mBinding.status.text = ResourceUtils.stringOf(R.string.status_approved)
                    mBinding.copyUserId.visibility = View.VISIBLE
                    mBinding.copyApiKey.visibility = View.VISIBLE
                    mBinding.toggleApiKey.visibility = View.VISIBLE
                    mBinding.userId.text = apiInfo.verificationCodeInfo.userId
                    mBinding.apiKey.text = apiInfo.verificationCodeInfo.key
                    mBinding.regenerate.visibility = View.VISIBLE
                }
                else -> {
                    mBinding.status.setSolid(Color.parseColor("#FFE6E6"))
                    mBinding.status.setTextColor(ResourceUtils.getColor(R.color.colorId21))
                    mBinding.status.text = ResourceUtils.stringOf(R.string.status_failed)
                    mBinding.callbackUrl.setDrawableTint(ResourceUtils.getColor(R.color.colorId17))
                    mBinding.callbackUrl.isEnabled = false
                    mBinding.test.setSolid(ResourceUtils.getColor(R.color.colorId17))
                    mBinding.test.isEnabled = false
                    return
                }
            }
            mBinding.callbackUrl.setDrawableTint(ResourceUtils.getColor(R.color.colorId44))
            mBinding.callbackUrl.isEnabled = true
            if (apiInfo.verificationCodeInfo.callBackUrl.startsWith("https://")) {
                mBinding.test.setEnabled(true)
                mBinding.test.setSolid(ResourceUtils.getColor(R.color.colorId44))
            } else {
                mBinding.test.setEnabled(false)
                mBinding.test.setSolid(ResourceUtils.getColor(R.color.colorId17))
            }
        }
    }

    private fun showEditCallbackUrlDialog() {
        // The dialog opens with the URL currently shown; saving sends the edited value as an
        // update with type 2.
        UrlEditDialog(this, mBinding.callbackUrl.text.toString(), object : ItemCallback<String> {
            override fun onItemSelected(item: String) {
                createOrUpdateVerificationCode(item, 2)
            }
        }).show()
    }

    private fun showNoticeDialog() {
        val notice = ResourceUtils.stringOf(R.string.notice_content)
        val noticeSpan = SpannableString(notice)
        val needStyleString = ResourceUtils.getString(R.string.notice_highlight)
        // Finds where the highlight string sits in the notice so that only that range is set in
        // bold.
        val indexOfNeedStyleString = noticeSpan.indexOf(needStyleString)
        if (indexOfNeedStyleString != -1) {
            noticeSpan.setSpan(StyleSpan(Typeface.BOLD), indexOfNeedStyleString, indexOfNeedStyleString + needStyleString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        MessageDialogBuilder(this)
                .setTitle(ResourceUtils.getString(R.string.notice_title))
                .setMessage(noticeSpan)
                .setCanClickUrl(false)
                .setConfirmButton(R.string.confirm)
                .create()
                .show()
    }
}
