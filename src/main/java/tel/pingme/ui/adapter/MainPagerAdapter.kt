/*
 * Backs the main screen's pager by passing the page count, each page fragment, whether a tab is
 * visible and each tab's view to a MainPagerAdapterImpl built from the activity and main
 * callbacks. The keypad's dialer-state listener is also exposed through the same object, so the
 * activity never handles the pages directly.
 */
package tel.pingme.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import contract.MainTabProvider
import app.phone.ui.MainPagerAdapter as MainPagerAdapterImpl
import tel.pingme.base.BaseActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.fragment.KeypadFragment
import tel.pingme.widget.BaseFragmentPagerAdapter

/**
 * 首页 Pager Adapter
 */
class MainPagerAdapter(
    fm: FragmentManager,
    private val activity: BaseActivity,
    private val mainContract: MainActivity.MainCallbacks,
    onUpdateFinishedListener: BaseFragmentPagerAdapter.OnUpdateFinishedListener
) : BaseFragmentPagerAdapter(fm, onUpdateFinishedListener) {

    /**
     * Built once per adapter, and every override and helper here reads from it.
     */
    private val fragmentFactory: MainTabProvider = MainPagerAdapterImpl(activity, mainContract)

    override fun getCount(): Int {
        return fragmentFactory.getCount()
    }

    override fun getItem(position: Int): Fragment {
        return fragmentFactory.getItem(position)
    }

    /**
     * Returns the provider's isTabVisible result.
     */
    fun isTabEnabled(position: Int): Boolean {
        return fragmentFactory.isTabVisible(position)
    }

    fun getKeypadListener(): KeypadFragment.CallDialerStateListener? {
        return fragmentFactory.getKeypadListener()
    }

    fun getTabView(tabLayout: TabLayout, position: Int): TabLayout.Tab {
        return fragmentFactory.createTabView(tabLayout, position)
    }
}
