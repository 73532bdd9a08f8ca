/*
 * View callbacks that take a list of ContactItem records and refresh the playback time.
 */
package views

import app.model.ContactItem
import tel.pingme.base.LoadingView

interface RecordingView : LoadingView {
    fun showRecordings(result: List<ContactItem>)
    fun updatePlaybackTime()
}
