/*
 * Builds a bottom-sheet dialog that shows the first three entries of a TipListVO's tipList. Its
 * confirm button dismisses the dialog and then calls the optional confirm listener. tipList needs
 * at least three entries, or build() throws on indexing.
 */
package tel.pingme.widget.customDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TipDialogBinding
import tel.pingme.R
import tel.pingme.been.TipListVO
import tel.pingme.widget.BottomDialog

class TipDialogBuilder(
    private val context: Context,
    vo: TipListVO,
) {

    private val tipVo: TipListVO = vo
    private var confirmListener: DialogInterface.OnClickListener? = null

    /**
     * Returns the builder for chaining. Without a listener, confirm only dismisses.
     */
    fun setOnConfirmListener(listener: DialogInterface.OnClickListener): TipDialogBuilder {
        confirmListener = listener
        return this
    }

    private fun onConfirmClick(dialog: BottomDialog, view: View) {
        dialog.dismiss()
        // -1 is DialogInterface.BUTTON_POSITIVE, reported after the dialog is already dismissed.
        confirmListener?.onClick(dialog, -1)
    }

    fun build(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = TipDialogBinding.inflate(inflater)
        val dialog = BottomDialog(context, R.style.a)
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
        val list = this.tipVo.tipList
        binding.tipText1.text = list[0]
        binding.tipText2.text = list[1]
        binding.tipText3.text = list[2]
        binding.confirmButton.setOnClickListener { view -> onConfirmClick(dialog, view) }
        return dialog
    }

}
