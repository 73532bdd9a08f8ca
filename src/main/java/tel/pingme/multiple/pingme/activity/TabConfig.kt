/*
 * Configures a three-page tab container laid out by mainTabLayout. Page count, indicator style,
 * tab style, offscreen limit, swipe mode and maximum tabs are fixed return values, and the
 * starting tab comes from stored system info. The presenter, lifecycle and registration hooks are
 * empty, so the class keeps no state beyond the activity it receives.
 */
package tel.pingme.multiple.pingme.activity

import android.app.Activity
import tel.pingme.R
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.mvpframework.presenter.HomePresenter
import wa.BaseTabFragment

class TabConfig(private val activity: Activity) :
    BaseTabFragment() {
    override fun setPresenter(presenter: HomePresenter?) {

    }

    /**
     * A stored DEFAULT_INDEX of -1 falls back to index 2, the last of the three pages; any other
     * stored value is returned unchecked.
     */
    override fun getDefaultIndex(): Int {
        val systemInfo = SystemInfoStore.loadSystemInfo()
        return if (systemInfo.DEFAULT_INDEX == -1) {
            2
        } else {
            systemInfo.DEFAULT_INDEX
        }
    }

    override fun onResume() {

    }

    override fun onPause() {
    }

    override fun getPageCount(): Int {
        return 3
    }

    override fun getIndicatorStyle(): Int {
        return 0
    }

    override fun getOffscreenLimit(): Int {
        return 0
    }

    override fun getSwipeMode(): Int {
        return 0
    }

    override fun getTabStyle(): Int {
        return 1
    }

    override fun getMaxTabs(): Int {
        return -1
    }

    override fun getLayoutId(): Int {
        return R.layout.mainTabLayout
    }

    override fun onRegisterChanged(isRegister: Boolean) {
    }
}
