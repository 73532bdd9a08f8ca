/*
 * Shows plan groups (PlanVO2, each holding PlanBean entries) in a RecyclerView. Each bound row
 * gets a wrapper listener that forwards events to the outer listener. When a plan is chosen, the
 * wrapper first clears the selection flags of every group and bean, so the chosen one is left as
 * the only selected entry. getSelectedPlan later reads those flags back.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tel.pingme.base.BaseActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanVO2
import tel.pingme.ui.viewHolder.PlanViewHolder2

@SuppressLint("NotifyDataSetChanged")
class PlanAdapter2(private val activity: BaseActivity, listener: OnPlanChosenListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var planList: List<PlanVO2> = ArrayList()
        private set
    val listener: OnPlanChosenListener

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return planList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlanViewHolder2).bindPlan(planList.get(position), object : OnPlanChosenListener {
            override fun onToggle(isChecked: Boolean) {
                listener.onToggle(isChecked)
            }

            override fun onIndexSelected(index: Int) {
                listener.onIndexSelected(index)
            }

            override fun onPlanSelected(planBean: PlanBean, planVO2: PlanVO2) {
                // 先清空选中状态，再选中当前计划
                for (vo in planList) {
                    vo.selected = false
                    for (bean in vo.list) {
                        bean.selected = false
                    }
                }
                planBean.selected = true
                planVO2.selected = true
                // The flags are updated before the outer listener runs, so it can already read the
                // new selection. No notify call is made here.
                listener.onPlanSelected(planBean, planVO2)
            }

            override fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2) {
                listener.onPlanInfoClicked(planBean, planVO2)
            }
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PlanViewHolder2.create(activity)
    }

    fun getSelectedPlan(): PlanVO2 {
        for (vo in this.planList) {
            for (bean in vo.list) {
                if (bean.selected) {
                    // This returns the group holding the first selected bean. If nothing is
                    // selected, it returns an empty PlanVO2 rather than null.
                    return vo
                }
            }
        }
        return PlanVO2()
    }

    fun setData(data: List<PlanVO2>) {
        // The list is replaced without notifying the RecyclerView, so rows change only after a
        // notify call.
        planList = data
    }

    override fun getItemViewType(position: Int): Int {
        // There is a single view type, which matches onCreateViewHolder always building a
        // PlanViewHolder2.
        return 0
    }

    interface OnPlanChosenListener {
        fun onToggle(isChecked: Boolean)
        fun onIndexSelected(index: Int)
        fun onPlanSelected(planBean: PlanBean, planVO2: PlanVO2)

        fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2)
    }
}
