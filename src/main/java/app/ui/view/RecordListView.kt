/*
 * Callback contract for a record list, with a separate callback when there are none.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.greendao.entry.RecordVO

interface RecordListView : LoadingView {
    fun showRecords(result: List<RecordVO>)
    fun onRecordsEmpty()
}
