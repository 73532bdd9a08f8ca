/*
 * Builds a two-button dialog that shows the given hint text. Both buttons record the prompt
 * through UserSettingsPrefs.setLastShowNoticeToGrade() and then dismiss the dialog. Only the never
 * button also opens the upgrade page through DeviceHelper for the activity.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.utils.DeviceHelper
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.MyTextView

class HintDialogBuilder(private val activity: Activity, private val hint: String) {

    /**
     * Each call inflates a new layout and dialog. build() does not call show(), so the caller must
     * show the returned dialog.
     */
    fun build(): AlertDialog {

        val inflater  = activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val dialog = AlertDialog(activity)
        val layout = inflater.inflate(R.layout.image_upgrate_dialog_view, null)
        dialog.addContentView(layout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        )

        val text = layout.findViewById<TextView>(com.tapjoy.sdk.R.id.text)
        val never = layout.findViewById<MyTextView>(R.id.never)
        val nextTime = layout.findViewById<MyTextView>(R.id.nextTime)
        text.text = hint
        never.setOnClickListener {
            UserSettingsPrefs.setLastShowNoticeToGrade()
            DeviceHelper.openUpgradePage(activity)
            dialog.dismiss()
        }
        // Same recording step as never, but without opening the upgrade page.
        nextTime.setOnClickListener {
            UserSettingsPrefs.setLastShowNoticeToGrade()
            dialog.dismiss()
        }
        return dialog
    }
}
