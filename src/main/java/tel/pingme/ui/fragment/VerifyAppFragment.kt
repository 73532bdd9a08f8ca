/*
 * Shows apps that offer verification-code numbers and lets the user pick a number for the selected
 * app, with a second list of the apps the account already uses. VirtualPhonePresenter does the
 * loading: onShown and every RegisterEvent request both app lists, and the presenter answers
 * through onGetAppListSuccess, which feeds mAdapter, and onGetAppListByAccountSuccess, which
 * refills appListData and rebuilds secondList. When an app is selected in mAdapter, its number
 * list is requested; the result is kept in mVerificationSMS and mNumberList, which the trailing
 * click reads to open the number picker. initView registers with EventBus and creates mAdapter,
 * and onDestroy unregisters, so events and callbacks depend on initView having run first.
 */
package tel.pingme.ui.fragment

import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.n_2
import com.blankj.utilcode.util.w_2

import app.ui.view.AppListView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.binding.LinearLayoutBinding

import event.RegisterEvent

import recycler.BaseRecyclerAdapter
import recycler.ViewHolder

import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.App
import tel.pingme.been.AppListVO
import tel.pingme.been.Number
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VirtualPhonePresenter
import tel.pingme.ui.activity.CheckHistoryListNewActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.ManagerVirtualNumberActivity
import tel.pingme.ui.adapter.AppNumberAdapter
import tel.pingme.utils.DisplayUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UserUtils
import tel.pingme.widget.FlowLayoutManager
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.GridSpacingDecoration
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.GuideView2
import tel.pingme.widget.customDialogBuilder.PhoneNumberPickerBuilder

/**
 * 验证码
 */
class VerifyAppFragment : BaseMvpFragment<VirtualPhonePresenter, LinearLayoutBinding>(),
        AppListView {
    /**
     * Returns the live backing list, not a copy, so callers see each refill made by
     * onGetAppListByAccountSuccess.
     */
    fun getAppList(): MutableList<App> {// 展示的应用
        return appListData
    }

    /**
     * This one instance is cleared and refilled, never replaced, so the reference from getAppList
     * and the one held by AppItemAdapter stay current.
     */
    private val appListData = arrayListOf<App>() // 存验证号码的应用
    lateinit var mAdapter: AppNumberAdapter   //验证码-内层的adapter
    /**
     * Stays empty until an app is selected, and onTrailingClick does nothing while it is empty.
     */
    var mApp = ""                             //应用code
    /**
     * Its realNumberIndex marks where the numbers offered in the picker start within mNumberList.
     */
    private var mVerificationSMS:VerificationSMSCodeVO = VerificationSMSCodeVO()   //获取验证码号码-出参
    /**
     * Replaced by result.numbers on each load, so it is the same list object that
     * mAdapter.setNumbers receives.
     */
    private var mNumberList:MutableList<Number> = mutableListOf()                               //号码列表对象

    /**
     * 新手引导页
     */
    private fun initGuideView() {
        val imageViewOne = ImageView(mActivity)
        imageViewOne.setImageResource(R.mipmap.e1)
        imageViewOne.scaleType = ImageView.ScaleType.FIT_CENTER
        val screenWidth: Int =  w_2.c()
        val lParamsOne = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Multiplying before dividing keeps integer precision, so a value of 1000 gives 666 rather
        // than 0.
        lParamsOne.width = screenWidth * 2 / 3
        lParamsOne.addRule(RelativeLayout.CENTER_IN_PARENT)

        val imageView2 = ImageView(mActivity)
        imageView2.setImageResource(R.mipmap.a1)
        val lParams2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lParams2.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Lifts the bottom image 50 dp above the navigation bar height reported by GuideView2.
        lParams2.setMargins(0, 0, 0, DisplayUtils.dpToPx(50) + GuideView2.getNavigationBarHeight(mActivity))

        val guideView2 = GuideView2
                .GuideBuilder.newInstance(mActivity)
                .build()

        guideView2.setTargetView(mBinding.titleView)
        guideView2.setSecondView(imageViewOne)
        guideView2.setSecondViewParams(lParamsOne)
        guideView2.setThirdView(imageView2)
        guideView2.setThirdViewParams(lParams2)
        // Clearing the flag means the guide shows only once; a MainActivity host then goes on to
        // checkUpgradeState.
        guideView2.setOnClickListener {
            UserSettingsManager.setVerifyGuidePingMe(false)
            if (mActivity is MainActivity) {
                val mainActivity = mActivity as MainActivity
                mainActivity.checkUpgradeState()
            }
        }
        guideView2.show()
    }

    /**
     * 监听EventBus事件，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RegisterEvent) {
        // Redraws the current rows and then re-requests the same two lists that onShown loads.
        mAdapter.notifyDataSetChanged()
        mPresenter?.getAppList()
        mPresenter?.getAppListByAccount()
    }

    override fun initListener() {
        // Both header actions require a registered account; otherwise the same prompt dialog is
        // shown.
        mBinding.subtitleView.setOnClickListener {
            if (mActivity != null) {
                if (UserUtils.isRegistered()) {
                    ManagerVirtualNumberActivity.start(mActivity)
                } else {
                    RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.oc)).showDialog()
                }
            }
        }
        mBinding.titleView.setOnClickListener {
            if (mActivity != null) {
                if (UserUtils.isRegistered()) {
                    CheckHistoryListNewActivity.launch(mActivity, CheckHistoryListNewActivity.Type2.Verification)
                } else {
                    RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.oc)).showDialog()
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)

        //应用验证码
        mAdapter = AppNumberAdapter(mActivity, object : AppNumberAdapter.OnAdapterActionListener {
            override fun onSelectionChanged(code: String, app:String) {
                mApp = app
                // The request runs on a frame callback 150 ms later; earlier callbacks are not
                // cancelled, so each selection sends its own request.
                Choreographer.getInstance().postFrameCallbackDelayed({
                    mPresenter?.getVerificationCodePhoneList(code, app)
                }, 150)
            }
            override fun onTrailingClick() {
                if(!TextUtils.isEmpty(mApp)){
                    // subList is a view, so edits to list also change mNumberList; for example,
                    // realNumberIndex 2 with 5 numbers offers the entries at indices 2 to 4.
                    var list = mNumberList.subList(mVerificationSMS!!.realNumberIndex,mNumberList.size)
                    n_2.w(mNumberList!!)//测试
                    if (!list.isEmpty()) {
                        val stateHolder = mAdapter.state
                        //弹出：号码列表对话框
                        PhoneNumberPickerBuilder(mActivity, list!!, object : ItemCallback<Number> {
                            override fun onItemSelected(number: Number) {
                                // Removes every entry whose phone matches and re-inserts the last
                                // match at the front of the slice, which is index realNumberIndex
                                // of mNumberList.
                                var lastData : Number? = null
                                val numberIterator: MutableIterator<Number> = list!!.iterator()
                                while(numberIterator.hasNext()){
                                    val next: Number = numberIterator.next()
                                    if(next.phone == number.phone){
                                        numberIterator.remove()
                                        lastData = next
                                    }
                                }
                                if(lastData != null){
                                    list!!.add(0,lastData!!)
                                }
                                n_2.w(mNumberList!!)//测试
                                // Finds the picked phone in the whole list, after it was moved;
                                // picking the entry at index 4 when realNumberIndex is 2 sets the
                                // number index to 2. An empty list gives the range 0..-1, so the
                                // loop does nothing.
                                for (i in 0..(mNumberList.size - 1)) {
                                    if (mNumberList.get(i).phone == number.phone) {
                                        stateHolder.numberIndex = i
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }).create().show()
                    }
                }
            }
            override fun onToggleChanged(isCheck: Boolean) {
                // Mirrors the adapter's toggle state onto the confirm button.
                mBinding.confirmButton.setActive(isCheck)
            }
        },true)
        mBinding.firstList.setHasFixedSize(true)
        mBinding.firstList.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.firstList.adapter = mAdapter
        //确认按钮点击事件
        mBinding.confirmButton.setOnClickListener {
            mAdapter.verifyCurrentNumber()
        }

        //应用列表
        mBinding.secondList.addItemDecoration(GridSpacingDecoration(ResourceUtils.getDimen(R.dimen.U)))
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, balancing the registration made in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun onInit() {
        super.onInit()
        if (UserSettingsManager.isVerifyGuidePingMe) {
            // The guide is built only if the fragment is still visible 300 ms later; if not, the
            // flag stays set and the check runs again on the next onInit.
            mBinding.summaryView.postDelayed({
            if (userVisibleHint) {
                initGuideView()
            }
        }, 300)
        }
    }


    override fun onShown() {
        super.onShown()
        // Reloads both lists every time the fragment is shown.
        mPresenter?.getAppList()
        mPresenter?.getAppListByAccount()
    }


    //内部类
    private class AppItemAdapter
    /**
     * Renders each App's name in a text item that has a fixed background drawable.
     */
    constructor (
        activity: BaseActivity,
        layoutId: Int,
        list: List<App>,
    ) : BaseRecyclerAdapter<App>(activity, layoutId, list) {

        override fun bindItem(viewHolder: ViewHolder, item: App, position: Int) {
            val textView = viewHolder.getItemView().findViewById<TextView>(R.id.F8)
            textView.setText(item.name)
            textView.setBackground(ResourceUtils.getDrawable(R.drawable.q))
        }
    }


    override fun createPresenter(): VirtualPhonePresenter {
        // Attaches the presenter to this fragment so that results arrive through the AppListView
        // callbacks below.
        return VirtualPhonePresenter(mActivity).apply { attachView(this@VerifyAppFragment) }
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): LinearLayoutBinding {
        return LinearLayoutBinding.inflate(layoutInflater)
    }

    override fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO) {
        n_2.w(result)//测试
    }

    //获取已有App名称列表[我的业务]
    override fun onGetAppListByAccountSuccess(result: AppListVO) {
        n_2.w(result)//测试
        // Refills the list in place; the frame is hidden when the account has no apps.
        appListData.clear()
        appListData.addAll(result.appList)
        if(result.appList.size > 0){
            mBinding.frame.visibility = View.VISIBLE
        }else{
            mBinding.frame.visibility = View.GONE
        }

        //添加应用流
        val layoutManager = FlowLayoutManager(object : FlowLayoutManager.ScrollCallback {
            override fun onHeightChanged(realHeight: Int) {
                val lpMine = mBinding.secondList.layoutParams
                val MlpMine = lpMine as LinearLayout.LayoutParams
                MlpMine.height = realHeight
                mBinding.secondList.setLayoutParams(MlpMine)
            }
        })
        // Every successful load installs a new layout manager and a new adapter over the same
        // appListData.
        mBinding.secondList.setLayoutManager(layoutManager)
        val adapter = AppItemAdapter(mActivity,R.layout.K0,appListData)
        mBinding.secondList.adapter = adapter
        // Notifies whichever adapter is attached 100 ms later, once the new layout manager is in
        // place.
        mBinding.secondList.postDelayed(Runnable {
            val listAdapter = mBinding.secondList.adapter
            if(listAdapter != null){
                listAdapter.notifyDataSetChanged()
            }
        }, 100)
    }

    //获取已有App验证码名称列表[验证码应用]
    override fun onGetAppListSuccess(result: AppListVO) {
        // The whole result is passed to mAdapter, which owns the display of verification-code
        // apps.
        mAdapter.updateAppListVO(result)
    }

    override fun onGetVerificationCodePhoneListSuccess(result: VerificationSMSCodeVO) {
        n_2.w(result)//测试
        // Kept for onTrailingClick, which reads realNumberIndex from it to slice the number list.
        mVerificationSMS = result
        mNumberList = result!!.numbers
        mAdapter.setNumbers(mNumberList) { }
    }

}
