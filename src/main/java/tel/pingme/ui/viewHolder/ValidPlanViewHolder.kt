/*
 * Shows one plan option. bindValidPlan colours the row as selected when its position equals
 * currentPosition, and wires the whole row to report the plan and its position to an
 * ItemClickListener. The holder never changes the selection itself; the listener's owner must
 * update currentPosition and rebind rows to move the highlight.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import android.view.ViewGroup
import app.binding.ValidPlanBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.ValidPlanVO
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemClickListener

class ValidPlanViewHolder(activity: BaseActivity, itemView: ValidPlanBinding): BaseViewHolder<ValidPlanBinding>(activity,itemView) {

    companion object {
        fun create(activity: BaseActivity, parent: ViewGroup): ValidPlanViewHolder {
            // The parent is passed to inflate without attaching, so the root gets the parent's
            // layout params.
            val inflate = ValidPlanBinding.inflate(activity.layoutInflater, parent, false)
            return ValidPlanViewHolder(activity, inflate)
        }
    }

    private fun onPlanClick(
        onItemClickListener: ItemClickListener<ValidPlanVO>,
        vo: ValidPlanVO,
        position: Int,
        view: View
    ) {
        onItemClickListener.onItemClick(vo, position)
    }

    fun bindValidPlan(position: Int, currentPosition: Int, vo: ValidPlanVO, onItemClickListener: ItemClickListener<ValidPlanVO>) {
        // Both branches set all three colours and the background, so a recycled row never keeps
        // another row's selected look.
        if (position == currentPosition) {
            binding.planTitle.setTextColor(ResourceUtils.getColor(R.color.b0))
            binding.planTip.setTextColor(ResourceUtils.getColor(R.color.b0))
            binding.planRent.setTextColor(ResourceUtils.getColor(R.color.b0))
            binding.planContainer.background = ResourceUtils.getDrawable(R.drawable.F)
        } else {
            binding.planTitle.setTextColor(ResourceUtils.getColor(R.color.Y))
            binding.planTip.setTextColor(ResourceUtils.getColor(R.color.Y))
            binding.planRent.setTextColor(ResourceUtils.getColor(R.color.Y))
            binding.planContainer.background = ResourceUtils.getDrawable(R.drawable.E)
        }
        binding.planTitle.text = vo.title
        binding.planTip.text = vo.tip
        binding.planRent.text = vo.rent
        // The lambda captures vo and position from this bind; the clicked view is passed along but
        // not used.
        itemView.setOnClickListener { view -> onPlanClick(onItemClickListener, vo, position, view) }
    }
}
