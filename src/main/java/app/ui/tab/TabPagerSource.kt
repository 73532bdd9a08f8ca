/*
 * Supplies a tabbed pager with its page count, each page's fragment and tab, an optional rates
 * callback, and whether a page is enabled.
 */
package app.ui.tab

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import tel.pingme.ui.fragment.RatesView

/**
 * Tab页面数据源接口
 */
interface TabPagerSource {
    /**
     * 获取页面数量
     */
    fun getPageCount(): Int

    /**
     * 获取指定位置的Fragment
     */
    fun getItem(position: Int): Fragment

    /**
     * 创建Tab
     */
    fun createTab(tabLayout: TabLayout, position: Int): TabLayout.Tab

    /**
     * 获取页面回调
     */
    fun getPageCallback(): RatesView?

    /**
     * 判断页面是否启用
     */
    fun isPageEnabled(position: Int): Boolean {
        // By default every page is enabled.
        return true
    }
}
