/*
 * Shows plan groups, each holding a list of PlanBean, in one view type and keeps at most one
 * PlanBean selected across all groups after a pick. When a holder reports a pick of an unselected
 * bean, every bean is cleared and every group's description hidden. The picked bean is then
 * marked, the group containing it shows its description, and the listener gets onPlanChanged.
 * Index picks from a holder go to the listener's onResult.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanVO2
import tel.pingme.ui.viewHolder.PlanViewHolder
import tel.pingme.widget.ValueCallback

@SuppressLint("NotifyDataSetChanged")
class PlanAdapter(
    private val activity: BaseActivity,
    val smoothScrollListener: OnPlanSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning this list does not notify the adapter, so callers must refresh the view
     * themselves.
     */
    var plans: List<PlanVO2> = ArrayList()

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlanViewHolder).bind(plans[position], object : OnPlanClickListener {
            override fun onPlanPicked(index: Int) {
                smoothScrollListener.onResult(index)
            }

            override fun onResult(plan: PlanBean) {
                // Picking a plan that is already selected changes nothing and sends no event.
                if (!plan.selected) {
                    plans.forEach {
                        it.showDesc = false
                        it.list.forEach { bean ->
                            bean.selected = false
                        }
                    }
                    plan.selected = true
                    // A group shows its description only if it holds the picked bean; when the
                    // bean is in no group's list, no description shows.
                    plans.forEach {
                        it.list.forEach { bean ->
                            if (bean.selected)
                                it.showDesc = true
                        }
                    }
                    smoothScrollListener.onPlanChanged(plan)
                }
            }
        }, PlanViewHolder.listMode)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PlanViewHolder.create(activity)
    }

    /**
     * Returns the first group holding a selected bean, or a new empty PlanVO2 when nothing is
     * selected.
     */
    fun getSelectedPlan(): PlanVO2 {
        plans.forEach { vo ->
            vo.list.forEach { bean ->
                if (bean.selected) {
                    return vo
                }
            }
        }
        return PlanVO2()
    }

    interface OnPlanSelectedListener : ValueCallback<Int> {
        fun onPlanChanged(plan: PlanBean)
    }

    interface PlanListener {
        fun onItemClicked(position: Int)
        fun onPlanSelected(plan: PlanBean)
    }

    /**
     * onItemClicked forwards to onPlanPicked and onPlanSelected to onResult, so an implementer
     * writes only onPlanPicked and onResult.
     */
    interface OnPlanClickListener : ValueCallback<PlanBean>, PlanListener {
        fun onPlanPicked(position: Int)
        override fun onItemClicked(position: Int) = onPlanPicked(position)
        override fun onPlanSelected(plan: PlanBean) = onResult(plan)
    }
}
