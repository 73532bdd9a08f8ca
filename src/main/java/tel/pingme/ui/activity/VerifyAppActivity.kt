/*
 * Runs a screen where the user picks an app and a virtual number to receive verification SMS
 * codes. On every resume it asks VirtualPhonePresenter for the number count, the account's app
 * tags and the full app list, and the presenter answers through the AppListView callbacks. Those
 * callbacks fill the header tag strip and pass data to AppNumberAdapter. The adapter reports the
 * selected app through its listener, which fetches the usable numbers; those numbers then feed
 * both the adapter and a picker dialog. setupBackButton and onStart read lateinit fields that only
 * initViews assigns, so initViews has to run before them.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import adapter.BaseRecyclerAdapter
import adapter.ViewHolder
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import locale.LocaleChecker
import app.ui.view.AppListView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.App
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VirtualPhonePresenter
import tel.pingme.ui.adapter.AppNumberAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.EllipsisLayoutManager
import tel.pingme.widget.GridSpacingDecoration
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.PhoneNumberPickerBuilder
import app.binding.ActivityVerifyAppBinding
import app.binding.TitleBarBinding
import tel.pingme.been.Number
import java.util.ArrayList

class VerifyAppActivity : BaseMvpActivity<VirtualPhonePresenter, ActivityVerifyAppBinding>(),
    AppListView {

    private lateinit var mAdapter: AppNumberAdapter
    private lateinit var mToolbarMainTitleBar: TitleBarBinding
    /**
     * Holds the last app name from onSelectionChanged. It stays empty until a first selection, and
     * while it is empty onTrailingClick does nothing.
     */
    var appName = ""
    /**
     * Holds the latest verification response; its realNumberIndex is where the picker's slice of
     * numbers begins.
     */
    private var smsCode: VerificationSMSCodeVO = VerificationSMSCodeVO()
    /**
     * Replaced with result.numbers on each verification response, so reordering done in the picker
     * writes straight into that response's list.
     */
    private var numbers: MutableList<Number> = ArrayList()
    /**
     * Reused across responses: it is cleared and refilled rather than reassigned.
     */
    private val appList: MutableList<App> = ArrayList()

    override fun setupBackButton() {
        super.setupBackButton()
        // Both handlers check the session first and show a register prompt to users who are not
        // logged in.
        mBinding.manageButton.setOnClickListener(this::onManageNumberClick)
        mToolbarMainTitleBar.actionButton.setOnClickListener(this::onHistoryClick)
    }

    private fun onManageNumberClick(v: View) {
        if (PingMeApplication.mApp.userSessionManager.isRegistered()) {
            ManagerVirtualNumberActivity.start(this)
        } else {
            val registerPromptDialog =
                RegisterPromptDialog(this, ResourceUtils.getString(R.string.tips))
            registerPromptDialog.showDialog()
        }
    }

    private fun onHistoryClick(v: View) {
        if (PingMeApplication.mApp.userSessionManager.isRegistered()) {
            CheckHistoryListNewActivity.launch(
                this,
                CheckHistoryListNewActivity.Type2.Verification
            )
        } else {
            val registerPromptDialog =
                RegisterPromptDialog(this, ResourceUtils.getString(R.string.tips))
            registerPromptDialog.showDialog()
        }
    }

    /**
     * Tapping the verification view asks the adapter to re-verify the number it currently holds.
     */
    private fun onRefreshClick(v: View) {
        mAdapter.verifyCurrentNumber()
    }

    private fun refreshAdapter() {
        // The safe call matters because the app adapter is only assigned once
        // onGetAppListByAccountSuccess has run.
        mBinding.appRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onGetAppListByAccountSuccess(result: AppListVO) {
        n_2.w(result)
        appList.clear()
        appList.addAll(result.appList)
        // An empty list hides the whole tag container instead of showing an empty strip.
        if (result.appList.isNotEmpty()) {
            mBinding.appListContainer.visibility = View.VISIBLE
        } else {
            mBinding.appListContainer.visibility = View.GONE
        }
        mBinding.appRecyclerView.layoutManager = EllipsisLayoutManager(this)
        // At most the first four tags are shown: 6 apps give indices 0 to 3, while 3 apps are used
        // as they are.
        val subList: List<App> = if (appList.size > 3) appList.subList(0, 4) else appList
        n_2.w(subList)
        val appAdapter = object : BaseRecyclerAdapter<App>(this, R.layout.item_app_tag, subList) {
            override fun convert(viewHolder: ViewHolder, item: App, position: Int) {
                n_2.w(item)
                val textView = viewHolder.getItemView().findViewById<TextView>(R.id.tv_app_name)
                textView.maxWidth = ResourceUtils.getDimension(R.dimen.app_tag_max_width)
                textView.text = item.name
                textView.background = ResourceUtils.getDrawable(R.drawable.bg_app_tag)
            }
        }
        mBinding.appRecyclerView.adapter = appAdapter
        // Forces a second redraw 100 ms after the adapter is attached.
        mBinding.appRecyclerView.postDelayed({
            refreshAdapter()
        }, 100)
    }

    override fun onGetAppListSuccess(result: AppListVO) {
        mAdapter.updateAppListVO(result)
    }

    override fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO) {
        // With three virtual phones this reads as the localized label followed by ": 3".
        mBinding.countText.text = "${ResourceUtils.getString(R.string.virtual_numbers)}: ${result.virtualPhones.size}"
    }

    override fun onGetVerificationCodePhoneListSuccess(result: VerificationSMSCodeVO) {
        n_2.w(result)
        smsCode = result
        numbers = result.numbers
        // The adapter reports whether the number is verified; that flag both reveals the number
        // and enables the verification action.
        mAdapter.setNumbers(result.numbers) { verified: Boolean ->
            mBinding.verificationView.setNumberVisible(verified)
            mBinding.verificationView.setActionEnabled(verified)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called with an empty string, and runs on every resume so counts and lists refresh when
        // the user returns from the management or history screens.
        presenter?.getCodeNumberListByAccount("")
        presenter?.getAppListByAccount()
        presenter?.getAppList()
    }

    override fun onStart() {
        super.onStart()
        // mAdapter is lateinit, so this throws if initViews has not assigned it yet.
        mAdapter.notifyListenerChanged()
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ""
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.titleText.visibility = View.VISIBLE
        mToolbarMainTitleBar.titleText.text = ResourceUtils.getString(R.string.verify_app_title)
        mBinding.numberLabel.text = "${ResourceUtils.getString(R.string.phone_number)}: "
        mToolbarMainTitleBar.actionButton.text = ResourceUtils.getString(R.string.history)
        mToolbarMainTitleBar.actionButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimension(
                R.dimen.title_action_text_size
            ).toFloat()
        )
        mToolbarMainTitleBar.actionButton.setTextColor(ResourceUtils.getColor(R.color.title_action_text))
        mToolbarMainTitleBar.actionButton.setWidth(ResourceUtils.getDimension(R.dimen.title_action_width))
        mToolbarMainTitleBar.actionButton.setHeight(ResourceUtils.getDimension(R.dimen.title_action_height))
        mToolbarMainTitleBar.actionButton.setPadding(
            0,
            0,
            0,
            ResourceUtils.getDimension(R.dimen.title_action_padding)
        )
        mToolbarMainTitleBar.actionButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_history))
        mToolbarMainTitleBar.actionButton.visibility = View.VISIBLE
        mToolbarMainTitleBar.actionButton.setShowState(true)
        mToolbarMainTitleBar.actionButton.setDrawablePaddingTop(ResourceUtils.getDimension(R.dimen.title_action_padding).toFloat())
        mToolbarMainTitleBar.actionButton.setDrawableWidth(ResourceUtils.getDimension(R.dimen.title_action_icon_size).toFloat())
        mToolbarMainTitleBar.actionButton.setDrawableHeight(ResourceUtils.getDimension(R.dimen.title_action_icon_size).toFloat())
        mToolbarMainTitleBar.actionButton.setStateDrawableMode(SuperTextView.DrawableMode.TOP)
        mToolbarMainTitleBar.actionButton.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        // The listener links adapter events to this activity: an app selection triggers a number
        // fetch, a trailing click opens the number picker, and toggles are mirrored onto the
        // verification view.
        mAdapter = AppNumberAdapter(this, object : AppNumberAdapter.OnAdapterActionListener {
            override fun onSelectionChanged(code: String, app: String) {
                appName = app
                n_2.w("getNumber")
                val choreographer = Choreographer.getInstance()
                // Defers the request to a frame callback at least 100 ms later, so rapid selection
                // changes are not sent the same instant they happen.
                choreographer.postFrameCallbackDelayed({
                    n_2.t("getVerificationCodePhoneList")
                    presenter?.getVerificationCodePhoneList(code, app)
                }, 100)
            }

            override fun onTrailingClick() {
                if (!TextUtils.isEmpty(appName)) {
                    // list is a view on numbers, not a copy. With numbers [A,B,C,D] and
                    // realNumberIndex 1, list is [B,C,D], and any edit to list changes numbers.
                    // realNumberIndex must lie between 0 and numbers.size.
                    val list = numbers.subList(smsCode.realNumberIndex, numbers.size)
                    n_2.w(numbers)
                    if (list.isNotEmpty()) {
                        val selection = mAdapter.state
                        PhoneNumberPickerBuilder(
                            this@VerifyAppActivity, list,
                            object : ItemCallback<Number> {
                                // Moves the picked number to the front and selects it in the adapter
                                override fun onItemSelected(value: Number) {
                                    // Removes every entry with the same phone but keeps only the
                                    // last one found. Picking D turns list into [D,B,C], which
                                    // makes numbers [A,D,B,C].
                                    var oldNumber: Number? = null
                                    val newIterator = list.iterator()
                                    while (newIterator.hasNext()) {
                                        val candidate = newIterator.next()
                                        if (candidate.phone == value.phone) {
                                            newIterator.remove()
                                            oldNumber = candidate
                                        }
                                    }
                                    if (null != oldNumber) list.add(0, oldNumber)
                                    n_2.w(numbers)
                                    // The search runs over the whole of numbers, so the index
                                    // includes the leading entries: in the example D is now at
                                    // index 1, and setNumberIndex(1) is called.
                                    for (i in 0 until numbers.size) {
                                        if (numbers[i].phone == value.phone) {
                                            selection.numberIndex = i
                                            mAdapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }).create().show()
                    }
                }
            }

            override fun onToggleChanged(isCheck: Boolean) {
                mBinding.verificationView.setChecked(isCheck)
            }
        })
        mBinding.numberRecyclerView.setHasFixedSize(true)
        val wrapContentLinearLayoutManager = WrapContentLinearLayoutManager(this)
        mBinding.numberRecyclerView.layoutManager = wrapContentLinearLayoutManager
        mBinding.numberRecyclerView.adapter = mAdapter
        mBinding.appRecyclerView.addItemDecoration(GridSpacingDecoration(ResourceUtils.getDimension(R.dimen.app_tag_spacing)))
        // Chinese locales append the link directly with a full-width stop; other locales add a
        // space before it and end with a period.
        val isChinese = LocaleChecker.isChineseLocale
        val verifyNumber = ResourceUtils.getString(R.string.sms_helper_link)
        val tips = StringBuffer(ResourceUtils.getString(R.string.verification_hint))
        if (isChinese) {
            tips.append(verifyNumber)
            tips.append("。")
        } else {
            tips.append(" ")
            tips.append(verifyNumber)
            tips.append(".")
        }
        val hint = tips.toString()
        val spannableString = SpannableString(hint)
        // indexOf finds the first occurrence of the link text, which is the one just appended
        // unless the hint text already contains it.
        val start = tips.indexOf(ResourceUtils.getString(R.string.sms_helper_link))
        // The span colors the link text and opens the configured SMS helper URL in a
        // WebViewActivity.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.open(
                    this@VerifyAppActivity,
                    PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().smsHelperUrl,
                    "",
                    ResourceUtils.getString(R.string.tips)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColor(R.color.link_text)
            }
        }, start, start + verifyNumber.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.verificationView.setHint(spannableString)
        // The action stays disabled until setNumbers reports a verified number.
        mBinding.verificationView.setActionEnabled(false)
        mBinding.verificationView.setOnClickListener(this::onRefreshClick)
    }

    override fun createPresenter(): VirtualPhonePresenter {
        // The presenter is attached to this view before it is returned, so its results reach the
        // AppListView callbacks.
        val presenter = VirtualPhonePresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityVerifyAppBinding {
        return ActivityVerifyAppBinding.inflate(layoutInflater)
    }

    companion object {
        fun launch(activity: BaseActivity) {
            // Starts the screen for a result with the fixed request code 254.
            activity.startActivityForResult(
                Intent(activity, VerifyAppActivity::class.java),
                254
            )
        }
    }
}
