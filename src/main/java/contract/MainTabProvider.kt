/*
 * Supplies the home screen's tab pages and tab views.
 */
package contract

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import tel.pingme.ui.fragment.KeypadFragment

interface MainTabProvider {
    fun getCount(): Int

    fun getItem(position: Int): Fragment

    /**
     * Any position from 0 to getCount() minus one is visible: with 4 tabs, positions 0 to 3 pass
     * and 4 or -1 fail.
     */
    fun isTabVisible(position: Int): Boolean = position in 0 until getCount()

    fun getKeypadListener(): KeypadFragment.CallDialerStateListener?

    fun createTabView(tabLayout: TabLayout, position: Int): TabLayout.Tab
}
