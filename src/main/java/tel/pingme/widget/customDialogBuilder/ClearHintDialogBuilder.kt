/*
 * Builds a full-screen bottom dialog that shows the given hint text with OK and cancel buttons.
 * Both buttons record through UserSettingsManager that the hint was shown and then close the
 * dialog, and only OK also shows a toast.
 */
package tel.pingme.widget.customDialogBuilder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import tel.pingme.R
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.MyTextView

class ClearHintDialogBuilder(
     private val activity: Activity, private val hint:String
) {
   fun createDialog(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomDialog = BottomDialog(activity)
        val view = inflater.inflate(R.layout.dialog_clear_hint, null )
        bottomDialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        view.findViewById<TextView>(R.id.tv_hint).setText(hint)
        view.findViewById<MyTextView>(R.id.tv_ok).setOnClickListener {
            // The shown-state is recorded before dismissing in both click paths, so it is stored
            // whichever button is pressed.
            UserSettingsManager.setNoticeToGradeHintShowed()
            ToastUtils2.show(activity)
            bottomDialog.dismiss()

        }

       view.findViewById<MyTextView>(R.id.tv_cancel).setOnClickListener{
           UserSettingsManager.setNoticeToGradeHintShowed()
           bottomDialog.dismiss()

       }
        return bottomDialog
    }

}
