/*
 * Shows two subscription-history lists, phone and verification, as pages of a ViewPager, with two
 * text views acting as tab buttons and a title that opens a date picker. initViews fills the
 * shared fragment list and pushes the starting date to the first page, while setupBackButton wires
 * the pager adapter over that list, the tab clicks, the page listener and the date picker.
 * currentTab and selectedDate are the shared state: tab clicks and page changes set currentTab and
 * call refreshSelectedDate, and DateListener writes selectedDate and reloads only the active tab's
 * fragment. The adapter reads the list, so both fragments must be in it before the pager asks for
 * pages.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.n_2
import app.binding.TitleBarBinding
import app.binding.ViewPagerBinding
import tel.pingme.R
import tel.pingme.base.BaseFragment
import tel.pingme.base.BaseMvpActivity
import tel.pingme.base.LoadingView
import tel.pingme.mvpframework.presenter.PlaceholderPresenter
import tel.pingme.ui.fragment.PhoneSubscriptionFragment
import tel.pingme.ui.fragment.VerificationSubscriptionFragment
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.DatePickerDialogBuilder

class SubscriptionHistoryActivity : BaseMvpActivity<PlaceholderPresenter,ViewPagerBinding>(),LoadingView{
    private lateinit  var mToolbarMainTitleBar:TitleBarBinding

    /**
     * 0 means the phone page and 1 the verification page, matching the positions in list; tab
     * clicks, page changes and date picks all read it to choose which fragment to reload.
     */
    var currentTab = 0
    private val phoneFragment = PhoneSubscriptionFragment()
    private val verificationFragment =  VerificationSubscriptionFragment()
    /**
     * Starts at today's date from StringUtils and is replaced only through DateListener; tab
     * switches reuse it as it stands.
     */
    private var selectedDate = StringUtils.getCurrentDate()
    /**
     * Page order of the pager: index 0 is phoneFragment and index 1 is verificationFragment, the
     * same numbers currentTab and the tab handlers use.
     */
    private val list = arrayListOf<BaseFragment>()


    /**
     * Always writes selectedDate into the title, but reloads the active fragment only when that
     * fragment's own date (mDate or ym) differs, so returning to a page that already shows the
     * date does no reload. A currentTab other than 0 or 1 only updates the title.
     */
    fun refreshSelectedDate() {
        mBinding.titleText.text = selectedDate
        if (currentTab == 0) {
            if (phoneFragment.mDate != selectedDate) {
                phoneFragment.reLoadDatabydate(selectedDate)
            }
        } else if (currentTab == 1) {
            if (verificationFragment.ym != selectedDate) {
                verificationFragment.reLoadDatabydate(selectedDate)
            }
        }
    }

    override fun setupBackButton() {
        super.setupBackButton()

        // Reports list.size pages and hands back list[position], so page indexes follow the order
        // fragments were added.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = list.size
            override fun getItem(position: Int): Fragment = list[position]
        }
        mBinding.viewPager.adapter = adapter
        // Takes list.size at the moment this runs; with both fragments added, both pages stay
        // alive while the other is shown.
        mBinding.viewPager.offscreenPageLimit = list.size

        // A tab's background color is its selected state: the selected color means nothing
        // changes, the unselected color flips both tabs, moves the pager and refreshes, and any
        // other color changes nothing but currentTab.
        mBinding.subtitleText.setOnClickListener {
            currentTab = 0
            val colorSolid = mBinding.subtitleText.solid
            if (colorSolid == ResourceUtils.getColor(R.color.tab_selected_background)) {
                // Already on the target tab, do nothing
            } else if (colorSolid == ResourceUtils.getColor(R.color.tab_unselected_background)) {
                // Switch to first tab
                mBinding.subtitleText.setSolid(ResourceUtils.getColor(R.color.tab_selected_background))
                mBinding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.background_light))
                mBinding.footerText.setSolid(ResourceUtils.getColor(R.color.tab_unselected_background))
                mBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.tab_unselected_text))
                // Colors are flipped before the page moves, so the page listener's color check
                // below already sees this tab as selected and skips a second refresh.
                mBinding.viewPager.currentItem = 0
                refreshSelectedDate()
            }
        }

        // Same logic as the first tab, for index 1 and with the two views' roles swapped.
        mBinding.footerText.setOnClickListener {
            currentTab = 1
            val colorSolid = mBinding.footerText.solid
            if (colorSolid == ResourceUtils.getColor(R.color.tab_selected_background)) {
                // Already on the target tab, do nothing
            } else if (colorSolid == ResourceUtils.getColor(R.color.tab_unselected_background)) {
                // Switch to second tab
                mBinding.footerText.setSolid(ResourceUtils.getColor(R.color.tab_selected_background))
                mBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.background_light))
                mBinding.subtitleText.setSolid(ResourceUtils.getColor(R.color.tab_unselected_background))
                mBinding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.tab_unselected_text))
                mBinding.viewPager.currentItem = 1
                refreshSelectedDate()
            }
        }

        // Keeps tab colors and currentTab in step when the page changes by swiping: position 0
        // highlights the first tab and any other position the second, and refreshSelectedDate runs
        // only if that tab was still shown as unselected.
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(pos: Int) {
                super.onPageSelected(pos)
                n_2.t(pos)
                if (pos == 0) {
                    currentTab = 0
                    val colorSolid = mBinding.subtitleText.solid
                    if (colorSolid == ResourceUtils.getColor(R.color.tab_selected_background)) {
                        // Already on the target tab, do nothing
                    } else if (colorSolid == ResourceUtils.getColor(R.color.tab_unselected_background)) {
                        mBinding.subtitleText.setSolid(ResourceUtils.getColor(R.color.tab_selected_background))
                        mBinding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.background_light))
                        mBinding.footerText.setSolid(ResourceUtils.getColor(R.color.tab_unselected_background))
                        mBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.tab_unselected_text))
                        refreshSelectedDate()
                    }
                } else {
                    currentTab = 1
                    val colorSolid = mBinding.footerText.solid
                    if (colorSolid == ResourceUtils.getColor(R.color.tab_selected_background)) {
                        // Already on the target tab, do nothing
                    } else if (colorSolid == ResourceUtils.getColor(R.color.tab_unselected_background)) {
                        mBinding.footerText.setSolid(ResourceUtils.getColor(R.color.tab_selected_background))
                        mBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.background_light))
                        mBinding.subtitleText.setSolid(ResourceUtils.getColor(R.color.tab_unselected_background))
                        mBinding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.tab_unselected_text))
                        refreshSelectedDate()
                    }
                }
            }
        })

        // The picker opens at selectedDate and reports the choice through DateListener, which
        // holds this activity.
        mBinding.titleText.setOnClickListener {
            BuilderPopupWindow.showDialog(
                DatePickerDialogBuilder(
                    this, DateListener(this), selectedDate
                )
            )
        }
    }

    /**
     * Sets the toolbar title, adds the fragments in the order the tabs expect, then shows
     * selectedDate and, since currentTab is still 0, hands it to the phone fragment.
     */
    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.titleView.visibility = View.VISIBLE
        mToolbarMainTitleBar.titleView.text = ResourceUtils.resolveString(R.string.subscription_history_title)
        
        list.add(phoneFragment)
        list.add(verificationFragment)

        refreshSelectedDate()
    }


    override fun createPresenter(): PlaceholderPresenter = PlaceholderPresenter(this).apply { attachView(this@SubscriptionHistoryActivity) }
    override fun createBinding(layoutInflater: LayoutInflater): ViewPagerBinding = ViewPagerBinding.inflate(layoutInflater)
    /**
     * Always shows the picked date in the title, but stores it and reloads only when it differs
     * from selectedDate, and only in the active tab's fragment; any currentTab other than 0 goes
     * to the verification fragment. The other fragment catches up through refreshSelectedDate when
     * its tab is next selected, since its date then differs from selectedDate.
     */
    class DateListener(private val activity: SubscriptionHistoryActivity) : DatePickerDialogBuilder.DateSelectListener {
        override fun onDateSelected(date: String) {
            n_2.t("mDate $date")
            activity.mBinding.titleText.text = date
            if (activity.currentTab == 0) {
                if (activity.selectedDate != date) {
                    activity.selectedDate = date
                    activity.phoneFragment.reLoadDatabydate(date)
                }
            } else {
                if (activity.selectedDate != date) {
                    activity.selectedDate = date
                    activity.verificationFragment.reLoadDatabydate(date)
                }
            }
        }
    }


    /**
     * Starts the screen with a bare intent; it reads no extras.
     */
    companion object Launcher {
        fun start(activity: Activity){
            activity.startActivity(Intent(activity,SubscriptionHistoryActivity::class.java))
        }
    }

}
