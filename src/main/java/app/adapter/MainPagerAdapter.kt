/*
 * Adapts the main screen's pages to a fragment pager. Count, page creation, enabled state, tab
 * creation and the current page callback are all forwarded to a TabPagerSource built from the
 * activity and the account listener.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.adapter.MainPagerAdapter as MainTabPagerSource
import app.ui.tab.TabPagerSource
import com.google.android.material.tabs.TabLayout
import tel.pingme.base.BaseActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.fragment.RatesView
import tel.pingme.widget.NotifyOnceFragmentPagerAdapter

class MainPagerAdapter(
        fm: FragmentManager,
        private val activity: BaseActivity,
        private val mainContract: MainActivity.AccountListener,
        onUpdateFinishedListener: NotifyOnceFragmentPagerAdapter.OnUpdateFinishedListener
) : NotifyOnceFragmentPagerAdapter(
        fm,
        onUpdateFinishedListener
) {
    private val tabProvider: TabPagerSource = MainTabPagerSource(activity, mainContract)


    override fun getCount(): Int {
        return tabProvider.getPageCount()
    }

    override fun getItem(position: Int): Fragment {
        return tabProvider.getItem(position)
    }

    fun isPageEnabled(position: Int): Boolean {
        return tabProvider.isPageEnabled(position)
    }

    /**
     * Throws if the provider has no page callback to return.
     */
    val currentFragment: RatesView
        get() = tabProvider.getPageCallback()!!

    fun getTabItem(tabLayout: TabLayout, position: Int): TabLayout.Tab {
        // The !! makes a null tab from the provider throw here instead of reaching the TabLayout.
        return tabProvider.createTab(tabLayout, position)!!
    }
}
