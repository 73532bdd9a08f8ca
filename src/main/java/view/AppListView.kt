/*
 * View contract covering loading and refresh state, the layout id, app list data and a detail
 * adapter.
 */
package view

import app.adapter.NumberListAdapter
import tel.pingme.been.AppListVO

interface AppListView{

    fun hideLoading()

    fun showAppList(appListVO: AppListVO)

    fun showLoading()
    fun setRefreshing(refreshing: Boolean)
    fun getLayoutId(): Int
    fun showDetail(adapter: NumberListAdapter)

}
