/*
 * Supplies a tab strip and its pages for a four-page pager: a message list, phone numbers,
 * verification and balance. createTab inflates the shared tab_view layout and sets the icon and
 * label for each position, while getItem returns the fragment at the same position. Both use
 * positions 0 to 3 and raise an error for any other value, which matches getPageCount.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.fragment.BalanceFragment
import tel.pingme.ui.fragment.PhoneNumbersFragment
import tel.pingme.ui.fragment.RatesView
import tel.pingme.ui.fragment.SmsListFragment
import tel.pingme.ui.fragment.VerifyAppFragment
import tel.pingme.utils.ResourceUtils
import app.ui.tab.TabPagerSource

/**
 * Main viewPager adapter
 * 当tab是自定义View时，重新setCustomView即可；
 */
class MainPagerAdapter(
    private val activity: BaseActivity,
    private val mainContract: MainActivity.AccountListener
) : TabPagerSource {

    /**
     * The four fragments are created once with the adapter, so getItem hands back the same
     * instance each time it is asked.
     */
    private val firstFragment = SmsListFragment()
    private val secondFragment = PhoneNumbersFragment()
    private val thirdFragment = VerifyAppFragment()
    private val fourthFragment = BalanceFragment()

    // 创建tab样式
    override fun createTab(tabLayout: TabLayout, position: Int): TabLayout.Tab {
        val tab = tabLayout.newTab()
        // attachToRoot is false because the view is attached through setCustomView below, not
        // added to the TabLayout directly.
        val customView = LayoutInflater.from(activity).inflate(R.layout.tab_view, tabLayout, false)
        // The order of these branches must match getItem, so that each tab's label sits over its
        // own page.
        when (position) {
            0 -> {
                customView.findViewById<ImageView>(R.id.icon).setImageDrawable(ResourceUtils.helper.getDrawable2(
                    R.drawable.ic_tab_message
                ))
                customView.findViewById<TextView>(R.id.text).text = ResourceUtils.helper.getString2(R.string.tab_message)
            }
            1 -> {
                customView.findViewById<ImageView>(R.id.icon).setImageDrawable(ResourceUtils.helper.getDrawable2(
                    R.drawable.ic_tab_number
                ))
                customView.findViewById<TextView>(R.id.text).text = ResourceUtils.helper.getString2(R.string.title_number)
            }
            2 -> {
                customView.findViewById<ImageView>(R.id.icon).setImageDrawable(ResourceUtils.helper.getDrawable2(
                    R.drawable.ic_tab_verify
                ))
                customView.findViewById<TextView>(R.id.text).text = ResourceUtils.helper.getString2(R.string.title_verification)
            }
            3 -> {
                customView.findViewById<ImageView>(R.id.icon).setImageDrawable(ResourceUtils.helper.getDrawable2(
                    R.drawable.ic_tab_balance
                ))
                customView.findViewById<TextView>(R.id.text).text = ResourceUtils.helper.getString2(R.string.tab_balance)
            }
            else -> error("\"没有匹配的tab 样式： $position 超出了所选范围\"")
        }
        // The custom view replaces the tab's default icon and text rendering.
        tab.setCustomView(customView)
        return tab
    }

    // 返回对应的fragment，必需返回值
    override fun getItem(position: Int): Fragment {
        // Position 0 gives the messages page and position 3 the balance page, matching the tab
        // icons above.
        return when(position) {
            0 -> firstFragment
            1 -> secondFragment
            2 -> thirdFragment
            3 -> fourthFragment
            else -> error("没有匹配的Fragment $position 超出了所选范围")
        }
    }

    // 返回宿主中的回调，可为空。
    override fun getPageCallback(): RatesView? {
        // No page callback is supplied to the host.
        return null
    }

    // 获取页面的个数
    override fun getPageCount(): Int = 4


}
