/*
 * SMS list view: loaded messages arrive with a clear flag, and items are removed by position.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.SmsVO

interface SmsListView : LoadingView {
    fun onSmsLoaded(result: List<SmsVO>, clear: Boolean)
    fun removeItem(position: Int)
    fun setLoading(loading: Boolean)
    fun onTabSelected(tabIndex: Int)
    fun showStatus(result: String)
}
