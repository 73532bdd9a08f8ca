/*
 * Shows a full-screen guide image picked by dialog type and system language code. Tapping the
 * image records in user settings that the guide for that type was shown, then dismisses the
 * dialog.
 */
package tel.pingme.widget.customDialogBuilder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import tel.pingme.R
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.widget.BottomDialog

class GuideDialogBuilder(private val activity: Activity, private val type: VirtualPhoneDialogBuilder.DialogType) {
    fun createDialog(): BottomDialog {
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomDialog: BottomDialog = BottomDialog(activity)
        val rootView: View = layoutInflater.inflate(R.layout.f2, null)
        bottomDialog.addContentView(rootView, ViewGroup.LayoutParams(-1, -1))
        val language: String = SystemInfoStore.systemInfo.LANGUAGECODE
        val iv_bg = rootView.findViewById<ImageView>(R.id.q6)
        if (type == VirtualPhoneDialogBuilder.DialogType.Virtual) {
            // Default image for the type, replaced for "zh_cn" or "zh_tw"; any other language
            // keeps the default.
            iv_bg.setImageResource(R.mipmap.K3)
            if (language == "zh_cn") {
                iv_bg.setImageResource(R.mipmap.P3)
            } else if (language == "zh_tw") {
                iv_bg.setImageResource(R.mipmap.O3)
            }
        } else if (type == VirtualPhoneDialogBuilder.DialogType.Verification) {
            iv_bg.setImageResource(R.mipmap.L3)
            if (language == "zh_cn") {
                iv_bg.setImageResource(R.mipmap.M3)
            } else if (language == "zh_tw") {
                iv_bg.setImageResource(R.mipmap.N3)
            }
        }
        // Tapping anywhere on the image closes the guide.
        iv_bg.setOnClickListener(View.OnClickListener { v -> onCloseClick(this, bottomDialog, v) })
        return bottomDialog
    }

    companion object {
        private fun onCloseClick(builder: GuideDialogBuilder, dialog: BottomDialog, v: View?) {
            // Identity comparison works here because enum constants are single instances; the
            // shown-flag is recorded before the dialog is dismissed.
            if (builder.type === VirtualPhoneDialogBuilder.DialogType.Virtual) {
                UserSettingsManager.instance.markUserNumberInfoUpdateDialogVirtual()
            } else if (builder.type === VirtualPhoneDialogBuilder.DialogType.Verification) {
                UserSettingsManager.instance.markUserNumberInfoUpdateDialogVerified()
            }
            dialog.dismiss()
        }
    }
}
