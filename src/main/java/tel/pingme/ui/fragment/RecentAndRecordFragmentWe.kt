/*
 * Shows two child pages, recent and recordings, in a ViewPager under a title bar and two tab
 * buttons that act as a toggle. initView fills the page list and stores the title bar, and
 * initListener reads both, so initView has to run first. The state of each button is kept in its
 * fill color. The button handlers and the pager callback both read that color to decide whether to
 * restyle the buttons. onInit may post a one-time guide popup anchored on the recordings button.
 */
package tel.pingme.ui.fragment

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.n_2
import tel.pingme.utils.UserUtils
import tel.pingme.R
import tel.pingme.base.BaseFragment
import tel.pingme.base.BaseViewBindingFragment
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.ui.activity.ContactActivityWe
import tel.pingme.ui.activity.MainActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.TextViewFactory
import tel.pingme.widget.AccountSelectListener
import tel.pingme.widget.GuideView
import app.binding.MainTitleBarView
import app.binding.RecentAndRecordBinding

class RecentAndRecordFragmentWe : BaseViewBindingFragment<RecentAndRecordBinding>() {


    /**
     * Assigned in initView. Any use before that, such as in initListener or onInit, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mToolbarMainTitleBar: MainTitleBarView

    /**
     * Set from the builder result in initGuideViewForRecordings, and read back by the dismiss
     * listener that the same builder carries.
     */
    private var guideView: GuideView? = null

    /**
     * The same two instances are created once per fragment and are re-added to list on every
     * initView, so the pager always gets these exact objects.
     */
    private val recentFragmentWe = RecentFragmentWe()
    private val recordingFragmentWe = RecordingFragmentWe()
    /**
     * Position in this list is the page index: 0 is recent and 1 is recordings. This matches the
     * currentItem values set by the button handlers.
     */
    private val list: ArrayList<BaseFragment> = ArrayList()
    private var mOnCallNewPhone: AccountSelectListener? = null

    /**
     * Posted from onInit on recordingButton with a 300 ms delay, so the popup is built only after
     * that delay has passed.
     */
    var action: Runnable = Runnable {
        initGuideViewForRecordings()
    }
    private fun initGuideViewForRecordings() {

        val inflatedView = TextViewFactory.inflateText(
            mActivity,
            ResourceUtils.helper.getString(R.string.recordings_guide),
            3
        )
        // The popup is anchored to recordingButton and wraps the view built from the
        // recordings_guide string.
        val builder = TextViewFactory.buildPopup(mActivity, mBinding.recordingButton, inflatedView)

        builder.setCancelable(false)
        builder.setPosition(GuideView.GuidePosition.BOTTOM)

        // Dismissing stores false through setShowRecordingGuide. build() returns before show() is
        // called, so guideView is already assigned when this listener can run.
        guideView = builder.setOnDismissListener {
            UserSettingsManager.setRecentRecordGuideWephone(false)
            guideView?.dismiss()
        }.build()
        guideView?.show()

    }

    override fun getLayoutBinding(inflater: LayoutInflater): RecentAndRecordBinding {
        return RecentAndRecordBinding.inflate(inflater)
    }

    override fun initListener() {

        // Only a MainActivity host reacts to the tap. With any other host the click does nothing.
        mToolbarMainTitleBar.menuButton.setOnClickListener {
            if (mActivity is MainActivity)
                (mActivity as MainActivity).onMenuClick()
        }

        mToolbarMainTitleBar.contacts.setOnClickListener {
            ContactActivityWe.start(
                mActivity,
                ResourceUtils.helper.getString(R.string.contact_page_title)
            )
        }

        // s returns the list entry at the given position and d returns the list size, so the pager
        // has exactly one page per list entry.
        val pageAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                n_2.t(position)
                return list[position]
            }

            override fun getCount(): Int {
                return list.size
            }

        }

        mBinding.viewPager.adapter = pageAdapter
        // With two entries this keeps both pages alive. It relies on initView having filled list
        // already, because an empty list gives a limit of 0.
        mBinding.viewPager.offscreenPageLimit = list.size

        // A selected fill means nothing happens. A normal fill swaps the colors of both buttons
        // and moves to page 0. A fill matching neither color changes nothing, and only the n_2.t
        // call runs.
        mBinding.recentButton.setOnClickListener {
            if (mBinding.recentButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_selected_background)) return@setOnClickListener
            if (mBinding.recentButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_normal_background)) {
                mBinding.recentButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_selected_background))
                mBinding.recentButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_selected_text))

                mBinding.recordingButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_normal_background))
                mBinding.recordingButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_normal_text))

                mBinding.viewPager.currentItem = 0
            }
            n_2.t("recent solid " + mBinding.recentButton.getSolid())
        }

        // Mirror of the recent handler: it selects the recordings button, resets the recent button
        // and moves to page 1.
        mBinding.recordingButton.setOnClickListener {
            if (mBinding.recordingButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_selected_background)) return@setOnClickListener
            if (mBinding.recordingButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_normal_background)) {
                mBinding.recordingButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_selected_background))
                mBinding.recordingButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_selected_text))

                mBinding.recentButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_normal_background))
                mBinding.recentButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_normal_text))

                mBinding.viewPager.currentItem = 1
            }
            n_2.t("recordings solid " + mBinding.recordingButton.getSolid())
        }

        // Keeps the buttons in step with position: 0 selects recent and any other value selects
        // recordings. For example, position 1 with recordings in the normal color restyles both
        // buttons. currentItem is never set here, so this does not bounce back into the button
        // handlers.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                n_2.t(position)
                if (position == 0) {
                    if (mBinding.recentButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_selected_background)) return
                    if (mBinding.recentButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_normal_background)) {
                        mBinding.recentButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_selected_background))
                        mBinding.recentButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_selected_text))

                        mBinding.recordingButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_normal_background))
                        mBinding.recordingButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_normal_text))
                    }
                } else {
                    if (mBinding.recordingButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_selected_background)) return
                    if (mBinding.recordingButton.getSolid() == ResourceUtils.helper.getColor(R.color.tab_normal_background)) {
                        mBinding.recordingButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_selected_background))
                        mBinding.recordingButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_selected_text))

                        mBinding.recentButton.setSolid(ResourceUtils.helper.getColor(R.color.tab_normal_background))
                        mBinding.recentButton.setTextColor(ResourceUtils.helper.getColor(R.color.tab_normal_text))
                    }
                }
            }
        })

    }

    override fun initView() {
        super.initView()
        n_2.t("initView mToolbarMainTitleBar")
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBarWe

        // Clearing first keeps list at exactly two entries when initView runs again. Without it
        // the list would grow to four and the pager would show duplicates.
        list.clear()
        list.add(recentFragmentWe)
        list.add(recordingFragmentWe)

        // boxed id selects the nullable-argument overload
        mToolbarMainTitleBar.titleText.text = ResourceUtils.helper.getString(R.string.recent_and_record_title as Int?)

    }

    override fun onInit() {
        super.onInit()

        n_2.t("onShown mToolbarMainTitleBar")

        // Pads the contacts view by the status bar height so it is not drawn under the status bar.
        ScreenUtils.info
            .applyStatusBarPadding(mToolbarMainTitleBar.contacts)

        // The guide is scheduled only for a logged-in user whose fragment is currently marked
        // visible through userVisibleHint.
        if (UserUtils.isRegistered()) {

            n_2.t("userVisibleHint $userVisibleHint")

            if (userVisibleHint) {
                mBinding.recordingButton.postDelayed(action, 300)
            }
        }
    }

    /**
     * The listener is passed on only to recentFragmentWe. recordingFragmentWe never receives it.
     */
    fun setOnCallNewPhone(call: AccountSelectListener?) {
        n_2.t("setOnCallNewPhone")
        this.mOnCallNewPhone = call

        recentFragmentWe.setOnCallNewPhone(call)
    }

}
