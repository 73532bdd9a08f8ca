/*
 * Callback contract for a screen that receives brief summaries of all recordings.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.RecordBriefVO

interface RecordingListView : LoadingView {
    fun getAllRecordingSuccess(result: List<RecordBriefVO>)
}
