/*
 * Builds a bottom dialog over the plans in a ChangePlanListVo and passes the chosen plan, with its
 * position, to an item click listener.
 */
package dialog

import android.content.Context
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanVO
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.ItemClickListener
import tel.pingme.widget.customDialogBuilder.ChangePlanDialogBuilder

class ChangePlanDialog(
    private val context: Context,
    private val vo: ChangePlanListVo,
    private val listener: ItemClickListener<ChangePlanVO>
) {
    fun build(): BottomDialog = ChangePlanDialogBuilder(context, vo, object : ItemCallback<ChangePlanVO> {
        override fun onItemSelected(item: ChangePlanVO) {
            // The position comes from indexOf on changeList, so it is the first equal entry, and
            // -1 if the item is not in the list.
            listener.onItemClick(item, vo.changeList.indexOf(item))
        }
    }).createDialog()
}
