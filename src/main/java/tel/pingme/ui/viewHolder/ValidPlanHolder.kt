/*
 * Shows one plan card with a title, a tip and a rent text, and styles it as selected when its
 * position equals the selected index. create inflates the card against its parent with
 * attachToRoot false, so the parent's layout params apply and the RecyclerView can attach the view
 * itself. A click forwards the plan and its index to an IndexedCallback through onPlanClick.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ValidPlanVO
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.IndexedCallback

class ValidPlanHolder(activity: BaseActivity, itemView: View) : BaseViewHolder(activity, itemView) {

    companion object {

        fun create(activity: BaseActivity, parent: ViewGroup): ValidPlanHolder {
            return ValidPlanHolder(
                activity,
                LayoutInflater.from(activity).inflate(R.layout.item_plan_holder_layout, parent, false))
        }

        private fun onPlanClick(onItemClickListener : IndexedCallback<ValidPlanVO>, vo : ValidPlanVO, position : Int, view : View) {
            onItemClickListener.onItemSelected(vo, position)
        }

    }

    /**
     * Both branches set all three text colours and the background, so a recycled card never keeps
     * its previous selection style. For example, with select 2, only the row at position 2 gets
     * main_color and shape_item_plan_s. A select value that matches no position highlights no
     * card.
     */
    fun bind(position: Int, select: Int, vo: ValidPlanVO, onItemClickListener: IndexedCallback<ValidPlanVO>) {
        if (position == select) {
            containerView.findViewById<SuperTextView>(R.id.title).setTextColor(
                ResourceUtils.helper.getColor2(R.color.main_color)
            )
            containerView.findViewById<SuperTextView>(R.id.tip).setTextColor(
                ResourceUtils.helper.getColor2(R.color.main_color)
            )
            containerView.findViewById<SuperTextView>(R.id.rent).setTextColor(
                ResourceUtils.helper.getColor2(R.color.main_color)
            )
            containerView.setBackground(
                ResourceUtils.helper.getDrawable2(R.drawable.shape_item_plan_s)
            )
        } else {
            containerView.findViewById<SuperTextView>(R.id.title).setTextColor(
                ResourceUtils.helper.getColor2(R.color.Dark_Line_one)
            )
            containerView.findViewById<SuperTextView>(R.id.tip).setTextColor(
                ResourceUtils.helper.getColor2(R.color.Dark_Line_one)
            )
            containerView.findViewById<SuperTextView>(R.id.rent).setTextColor(
                ResourceUtils.helper.getColor2(R.color.Dark_Line_one)
            )
            containerView.setBackground(
                ResourceUtils.helper.getDrawable2(R.drawable.shape_item_plan)
            )
        }
        containerView.findViewById<SuperTextView>(R.id.title).text = vo.title
        containerView.findViewById<SuperTextView>(R.id.tip).text = vo.tip
        containerView.findViewById<SuperTextView>(R.id.rent).text = vo.rent

        // The position reported to the callback is the one captured when bind ran.
        containerView.setOnClickListener {
            ValidPlanHolder.onPlanClick(onItemClickListener, vo, position, it)
        }
    }
}
