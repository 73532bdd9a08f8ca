/*
 * Shows the user's own number, virtual numbers, an optional anonymous row and an optional banner
 * in a searchable list, and sends row actions such as voicemail, forwarding and number creation to
 * the presenter. Each time the fragment is shown it asks the presenter to check registration;
 * isRegister then loads the numbers, getVirtualPhoneByAccountSuccess may reorder them off the main
 * thread, and setSearchHandler filters them into the adapter through setAdapterData. The list
 * object, banner, mode and profile status are fields shared by these callbacks and by
 * onActivityResult. initView must run before initListener because it creates the adapter and title
 * bar binding that initListener reads, and it registers for EventBus events that onDestroy
 * unregisters.
 */
package tel.pingme.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.LogUtils

import logging.Logger

import app.ui.view.NumberView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.mainthread.MainThreadSchedulers

import app.binding.FragmentManagerNumberBinding
import app.binding.TitleBarBinding

import event.BannerRefreshEvent
import event.HandShakingConfigEvent
import event.ShowMoreChangedEvent

import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpFragment
import tel.pingme.base.LoadingView
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.PlanListVO
import tel.pingme.been.TMOBannerUrlVO
import tel.pingme.been.TMOBannerVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ManageNumberPresenter
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.ManagerNumberActivity
import tel.pingme.ui.activity.TMOWebViewActivity
import tel.pingme.ui.adapter.VirtualPhoneAdapter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.SearchHelper
import tel.pingme.utils.TextViewFactory
import tel.pingme.widget.GuideView
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

import schedulers.IoScheduler as IoSchedulers

/**
 * Manager number frg.
 *
 */
@SuppressLint("NotifyDataSetChanged")
class ManagerNumberFragment : BaseMvpFragment<ManageNumberPresenter<NumberView>, FragmentManagerNumberBinding>(),
    NumberView {

    /** TitleBar */
    private lateinit var mToolbarMainTitleBar: TitleBarBinding


    /**
     * Latest list from the presenter; setAdapterData does nothing while it is null. Its
     * virtualPhones list is overwritten by search results, while tempVirtualPhones keeps the full
     * list the search reads from.
     */
    private var mListVO: VirtualPhoneListVO? = null

    /**
     * Replaced with a new helper on every list load.
     */
    private var searchHandler: SearchHelper<VirtualPhone>? = null


    /**
     * Guide popup currently shown, if any; it is hidden before another one is built so that only
     * one is visible.
     */
    private var guideView: GuideView? = null


    /**
     * Set only when a banner with a non-empty picture URL arrives, and passed to the adapter on
     * every setAdapterData call.
     */
    private var tmoBannerVO: TMOBannerVO? = null
    private lateinit var layoutManager: WrapContentLinearLayoutManager


    /**
     * Stays -2 until a successful result for request 252 sets it from the PROFILE_STATUS extra,
     * which defaults to 0.
     */
    private var mProfileStatus = -2
    /**
     * Set by the profile-status callbacks; 0 opens number creation at once, while 3 waits for a
     * request-252 result with profile status 2 and is then reset to -1.
     */
    var mMode = -1
    lateinit var mAdapter: VirtualPhoneAdapter
    override fun createPresenter(): ManageNumberPresenter<NumberView> {
        // The presenter is attached to this view as soon as it is created, so its callbacks can
        // reach the fragment.
        return ManageNumberPresenter<NumberView>(mActivity)
            .also { it.attachView(this) }

    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): FragmentManagerNumberBinding {
        return FragmentManagerNumberBinding.inflate(
            layoutInflater
        )
    }

    override fun updateMissCallCount(count: Int) {

    }

    override fun getAreaCodeSuccess(result: AreaCodeTreeVO) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView so that events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Init listener.
     */
    override fun initListener() {
        // mAdapter is lateinit and is created in initView, so this method depends on initView
        // having run first.
        layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = mAdapter

        // Opens the search screen with the current search text; its answer comes back through
        // onActivityResult with result code 255 and a SearchKey extra.
        mToolbarMainTitleBar.rightText.setOnClickListener {
            ManagerNumberActivity.start(
                this,
                Bundle().apply {
                    putString("SearchKey", mBinding.searchBar.searchInput.text.toString())
                }
            )
        }
    }

    /**
     * Init view.
     */
    override fun initView() {
        super.initView()

        // Needed for the @Subscribe handlers below, which receive ShowMoreChangedEvent,
        // BannerRefreshEvent and HandShakingConfigEvent on the main thread.
        EventBus.getDefault().register(this)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar

        mToolbarMainTitleBar.titleText.text = ResourceUtils.getString(R.string.I3)
        mToolbarMainTitleBar.leftView.visibility = View.GONE
        mToolbarMainTitleBar.titleText.visibility = View.VISIBLE
        mToolbarMainTitleBar.rightText.visibility = View.VISIBLE
        mToolbarMainTitleBar.rightText.text = ResourceUtils.getString(R.string.Zb)

        mBinding.searchBar.emptyText.text = ResourceUtils.getString(R.string.N4)
        mBinding.searchBar.searchInput.background = ResourceUtils.getDrawable(R.drawable.u)


        // The listener turns row actions into presenter calls, sometimes after a confirmation
        // dialog.
        mAdapter = VirtualPhoneAdapter(
            mActivity,
            object : VirtualPhoneAdapter.Listener {
                override fun onVirtualPhoneSelected(vo: VirtualPhone) {
                    super.onVirtualPhoneSelected(vo)
                }

                override fun onCallRequested(telCode: String, phone: String) {
                    mPresenter?.unSubVirtualPhone(telCode, phone)
                }

                override fun onVoiceMailToggled(voiceMail: Boolean) {
                    // Turning voicemail on while any call is active asks for confirmation first,
                    // and the change is sent only from the positive button. Turning it off, or any
                    // change with no active calls, is sent at once.
                    if (PingMeApplication.mApp.hostingNumbers.size > 0 && voiceMail) {
                        AlertDialogBuilder(mActivity)
                            .setIcon(AppRouter.getDialogIconResId())
                            .setTitle(ResourceUtils.getString(R.string.u2))
                            .setMessage(R.string.t2)
                            .setPositiveButton(R.string.Dc) { dialog, _ ->
                                dialog.dismiss()
                                mPresenter?.switchVoiceMail(voiceMail)
                            }
                            .create()
                            .show()

                    } else
                        mPresenter?.switchVoiceMail(voiceMail)
                }

                override fun onForwardToggled(forward: Boolean) {
                    // Same rule as for voicemail: enabling forwarding during an active call is
                    // confirmed before the presenter is called.
                    if (PingMeApplication.mApp.hostingNumbers.size > 0 && forward) {
                        AlertDialogBuilder(mActivity)
                            .setIcon(AppRouter.getDialogIconResId())
                            .setTitle(ResourceUtils.getString(R.string.u2))
                            .setMessage(R.string.t2)
                            .setPositiveButton(R.string.Dc) { dialog, _ ->
                                dialog.dismiss()
                                mPresenter?.switchForward(forward)
                            }
                            .create()
                            .show()
                    } else {
                        mPresenter?.switchForward(forward)
                    }
                }

                override fun onRefresh() {
                    // A registered user first has area codes loaded, then profile status checked.
                    // The mode that check reports is stored, and only mode 0 opens number creation
                    // right away. Unregistered users get the register prompt instead.
                    if (PingMeApplication.mApp.userSessionManager.isRegistered()) {

                        AppRouter.loadAreaCodes(mActivity, mActivity as LoadingView) {
                            AppRouter.checkProfileStatus(
                                it.profileStatus,
                                it.needSetPhone,
                                requireActivity() as BaseActivity
                            ) {
                                mMode = it
                                if (mMode == 0) {
                                    CreateNewNumberActivity.start(
                                        mActivity,
                                        ResourceUtils.getString(R.string.oc)
                                    )
                                }

                            }


                        }


                    } else {
                        RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.oc)).show()
                    }
                }

                override fun onCloseRequested() {

                }
            }
        )


    }

    override fun isRegister(result: Boolean) {
        if (result) {
            // Passes whether the adapter is still empty, so the presenter can tell a first load
            // from a refresh.
            mPresenter?.loadVirtualPhones(mAdapter.isEmpty)
        } else {
            mAdapter.clearData()
            RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.oc)).show()

        }

        // Runs for both registered and unregistered results, with a setter that lets the router
        // update mMode.
        AppRouter.handleVirtualPhoneMode(null, mActivity, mMode, mProfileStatus,
            { mMode = it }, {}, {}, {}, {})
    }

    override fun onOpenOrCloseVoiceMailSuccess(result: Boolean) {
        // Only redraws the existing rows; the list is not reloaded after a voicemail or forwarding
        // switch.
        mAdapter.notifyDataSetChanged()
    }

    override fun onOpenOrCloseForwardSuccess(result: Boolean) {
        mAdapter.notifyDataSetChanged()

    }

    fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ShowMoreChangedEvent) {
        // Any change to the show-more setting reloads the whole list.
        mPresenter?.loadVirtualPhones(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.t("=====requestCode $requestCode resultCode $resultCode")
        // For request 252 only RESULT_OK with extras counts. For example, with mMode 3 and
        // PROFILE_STATUS 2, number creation opens and mMode goes back to -1, so a later result
        // does not open it again. A missing extra reads as 0 and launches nothing.
        if (requestCode == 252) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.w(data)

                if (data != null && data.extras != null) {

                    mProfileStatus =
                        data.getIntExtra("PROFILE_STATUS", 0)
                    LogUtils.t("=====mProfileStatus $mProfileStatus mMode $mMode")
                    if (mMode == 3 && mProfileStatus == 2) {
                        CreateNewNumberActivity.start(
                            mActivity,
                            ResourceUtils.getString(R.string.oc)
                        )
                        mMode = -1
                    }
                }
            }
        } else if (resultCode == 255) {
            // Restores the text chosen on the search screen and moves the cursor after its last
            // character.
            if (data != null && data.extras != null) {
                mBinding.searchBar.searchInput.setText(data.extras!!.getString("SearchKey", ""))
                mBinding.searchBar.searchInput.setSelection(mBinding.searchBar.searchInput.text.length)
            }
        }
    }

    override fun showMoreVirtualPhones(show: Boolean) {
        super.showMoreVirtualPhones(show)
    }

    override fun onUpdateNumberInfoSuccess() {
        super.onUpdateNumberInfoSuccess()
    }


    /**
     * Posted 300 ms after each list load while the multiple-numbers guide flag is set. The
     * isShowingFragment check keeps the guide off a hidden fragment.
     */
    var action = Runnable {
        if (isShowingFragment()) {
            initGuideViewForMultipleNumbers()
        }

    }

    override fun onManagePlanListSuc(vo: PlanListVO, view: View) {
        super.onManagePlanListSuc(vo, view)
    }

    override fun onShown() {
        super.onShown()
        // Registration is checked again every time the fragment becomes visible, which in turn
        // reloads the list.
        mPresenter?.isRegister()
    }

    /**
     * The guide points at the first laid-out row. Rows are counted as self phones plus virtual
     * phones plus the anonymous flag, with at most 4 used. For example, 1 + 5 + 1 = 7 rows gives a
     * targetCount of 4, while 0 rows means no guide.
     */
    private fun initGuideViewForMultipleNumbers() {
        val textView = TextViewFactory.createText(
            context,
            ResourceUtils.getString(R.string.nc),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
        val itemLoc = intArrayOf(-1, -1)
        mBinding.recyclerView.getLocationInWindow(itemLoc)
        val selfPhoneCount = mAdapter.selfPhoneCount
        val virtualPhoneCount = mAdapter.virtualPhoneCount
        val totalCount = selfPhoneCount + virtualPhoneCount + mAdapter.anonymousFlag
        val targetCount = min(totalCount, 4)
        if (targetCount == 0) return

        val targetView = mBinding.recyclerView.getChildAt(0)
        val targetViewLoc = intArrayOf(-1, -1)
        targetView.getLocationInWindow(targetViewLoc)
        val builder = TextViewFactory.buildPopup(context, targetView, textView)
        builder.setDirection(GuideView.GuidePosition.BOTTOM)
        // Any earlier guide is hidden and dropped before the new one replaces it.
        guideView?.hide()
        guideView = null

        guideView =
            builder.setOnClickCallback {
                guideView?.hide()
                // Position of the row for the second guide. For example, a targetCount of 4 plus 2
                // delegate items gives adapter position 6.
                val newPhonePosition = targetCount + mAdapter.delegateItemCount
                if (ScreenUtils.isSmallScreen()) {
                    // Small screens scroll one row further. The second guide is posted 300 ms
                    // later so that the scroll can lay out the target row first.
                    layoutManager.smoothScrollToPosition(mBinding.recyclerView, null, totalCount + 1)

                    mBinding.recyclerView.postDelayed(
                        {
                            initGuideViewForNewPhone(newPhonePosition)
                        }, 300
                    )
                } else {

                    layoutManager.smoothScrollToPosition(mBinding.recyclerView, null, totalCount)
                    mBinding.recyclerView.postDelayed(
                        {
                            initGuideViewForNewPhone(newPhonePosition)
                        }, 300
                    )
                }

                // Clearing the flag stops action from being posted on later list loads, so this
                // guide sequence appears once.
                UserSettingsManager.setManagerGuidePingMe2(false)
            }

                .build()?.apply { show() }
    }


    private fun initGuideViewForNewPhone(position: Int) {
        // Adapter position to child index among the currently laid out rows
        val targetShowPosition = position - layoutManager.findFirstVisibleItemPosition()
        // ViewGroup.getChildAt returns null for an index outside the laid-out children, for
        // example when the scroll has not brought the row on screen yet; the guide is then
        // skipped.
        if (mBinding.recyclerView.getChildAt(targetShowPosition) == null)
            return
        val targetView =
            mBinding.recyclerView.getChildAt(targetShowPosition).findViewById<View>(R.id.Q8)
        val textView =
            TextViewFactory.createText(
                context,
                ResourceUtils.getString(R.string.tc),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
        val builder = TextViewFactory.buildPopup(context, targetView, textView)
        // This popup is placed above its anchor, the opposite of the first guide's BOTTOM
        // direction.
        builder.setDirection(GuideView.GuidePosition.TOP)
        guideView =
            builder.setOnClickCallback {

                guideView?.hide()

            }
                .build()?.apply { show() }
    }


    override fun onGetNumberBannerSuccess(result: TMOBannerVO) {
        // An empty picture URL leaves the previous banner in place and does not redraw the list.
        if (result.bannerPicUrl.isNotEmpty()) {
            tmoBannerVO = result
            setAdapterData()
        }
    }

    override fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO) {
        LogUtils.w(result)
        mListVO = result
        // The adapter's ability to show all phones is copied into the list. When it cannot, the
        // caller-id number may be moved up so that it stays in view.
        result.showMoreVirtualPhones = mAdapter.canShowPhones
        if (!mAdapter.canShowPhones) {

            Observable.create<VirtualPhoneListVO> { emitter ->
                // Moves the current caller-id number to the top when it is beyond the first visible rows
                val curCallerId = UserSettingsManager.getUserSettingsInfo().MY_CALLER_ID
                val hasOwnPhone = !TextUtils.isEmpty(result.myOwnPhone)
                val size = result.virtualPhones.size
                var tagPhone: VirtualPhone? = null
                // Without an own number, the fourth virtual number onward (index 3 and up, in a
                // list of at least 4) counts as hidden. With an own number taking one row, the
                // limit drops to index 2 in a list of at least 3. For example, a match at index 4
                // of 6 is removed and reinserted at index 0.
                if (!hasOwnPhone) {


                    if (size >= 4) {
                        val iterator = result.virtualPhones.iterator()
                        var index = 0
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            // A number matches when telCode followed by phone equals the stored
                            // caller id; only the first match is moved.
                            if (index >= 3 && curCallerId == next.telCode + next.phone) {
                                iterator.remove()
                                tagPhone = next
                                break
                            }
                            index++
                        }
                        if (tagPhone != null) {
                            result.virtualPhones.add(0, tagPhone!!)
                        }
                    }

                } else if (size >= 3) {
                    val iterator = result.virtualPhones.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (index >= 2 && curCallerId == next.telCode + next.phone) {
                            iterator.remove()
                            tagPhone = next
                            break
                        }
                        index++
                    }
                    if (tagPhone != null) {
                        result.virtualPhones.add(0, tagPhone!!)
                    }
                }

                // Takes a snapshot of the full, possibly reordered list, which the search filters
                // from afterwards.
                result.tempVirtualPhones.clear()
                result.tempVirtualPhones.addAll(result.virtualPhones)
                emitter.onNext(result)
            }.subscribeOn(IoSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(object : Observer<VirtualPhoneListVO> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(vo: VirtualPhoneListVO) {
                        // The emitted value is this same result object, so the handler gets the
                        // reordered list.
                        setSearchHandler(result)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })

        } else {
            setSearchHandler(result)
        }

        if (UserSettingsManager.isManagerGuidePingMe2) {
            // Scheduled after every load until the guide has been clicked through and the setting
            // cleared.
            mBinding.recyclerView.postDelayed(action, 300)

        }

    }

    override fun onGetNumberBannerRedirectUrlSuccess(result: TMOBannerUrlVO) {
        // An empty redirect URL opens nothing.
        if (result.url.isNotEmpty()) {
            TMOWebViewActivity.start(
                mActivity,
                result.url,
                "",
                "",
                false,
                true
            )
        }
    }

    override fun unSubVirtualPhoneSuccess(result: VirtualPhoneListVO) {
        // After a number is unsubscribed, the list is fully reloaded.
        mPresenter?.loadVirtualPhones(true)


    }

    /**
     * Set search handler.
     *
     * @param result result
     */
    private fun setSearchHandler(result: VirtualPhoneListVO) {
        // Filters tempVirtualPhones as the search text changes. A number passes when the text is
        // empty, or when its phone or its telCode followed by phone contains the text. contains
        // with false is case-sensitive. The callback replaces virtualPhones with the matches and
        // redraws the list.
        searchHandler = SearchHelper(
            "",
            mBinding.searchBar,
            result.tempVirtualPhones,
            object : SearchHelper.SearchMatcher<VirtualPhone> {
                override fun filter(vo: VirtualPhone, searchText: String): VirtualPhone? {
                    return if (TextUtils.isEmpty(searchText) || vo.phone.contains(searchText, false)
                        || "${vo.telCode}${vo.phone}".contains(searchText, false)
                    ) vo else null
                }
            },
            {
                LogUtils.i("setSearchHandler ")
                LogUtils.w(it)
                result.virtualPhones.clear()
                result.virtualPhones.addAll(it)
                setAdapterData()
                // Attaches the adapter if the recycler view has none yet.
                if (mBinding.recyclerView.adapter == null) {
                    mBinding.recyclerView.adapter = mAdapter
                }

            }

        )
        searchHandler?.setup()
    }


    /**
     * Set adapter data.
     *
     */
    fun setAdapterData() {
        // The "no results" text shows only when there is no virtual match, the own number is empty
        // or does not contain the text, and the text is not empty. For example, searching "99"
        // with no matches anywhere shows it.
        mListVO?.apply {
            val curStr = mBinding.searchBar.searchInput.text
            if (virtualPhones.size == 0) {
                if (TextUtils.isEmpty(myOwnPhone) || !myOwnPhone.contains(curStr, false)) {
                    mBinding.searchBar.emptyText.visibility =
                        if (!TextUtils.isEmpty(curStr)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                } else {
                    mBinding.searchBar.emptyText.visibility =
                        View.GONE

                }


            } else {

                mBinding.searchBar.emptyText.visibility =

                    View.GONE

            }

            // Every string contains the empty string, so with no search text a non-empty own
            // number is always shown. The anonymous row is shown only while the search text is
            // empty and the handshake config allows anonymous use.
            mAdapter.setDataWithBanner(
                this,
                !TextUtils.isEmpty(myOwnPhone) && myOwnPhone.contains(curStr, false),
                (TextUtils.isEmpty(curStr) && PingMeApplication.mApp.cacheDaoManager
                    .getHandShakingVO().canAnonymous),
                tmoBannerVO
            )
        }

    }

    override fun onHandleError(throwable: Throwable, returnCode: Int, message: String) {
        // Presenter errors are only logged here; nothing changes on screen.
        Logger.e(throwable)
    }

    /**
     * Refreshes the list when the banner changes.
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerRefreshEvent) {
        LogUtils.t("BannerEvent")
        // A banner change redraws the current rows without fetching the list again.
        notifyDataSetChanged()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: HandShakingConfigEvent) {
        LogUtils.t("StoreHandShakingConfig")

        // A new handshake config triggers a registration check, which reloads the list so that the
        // anonymous row follows the new canAnonymous value.
        mPresenter?.isRegister()

    }
}
