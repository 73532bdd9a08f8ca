/*
 * Shows a list of ValidPlanVO plans in a RecyclerView with one selected row. Each bind hands
 * ValidPlanHolder a callback, and when the holder reports a pick, the plan goes to
 * itemClickListener. The picked position is then stored and every row is rebound, so each holder
 * redraws against the new selectedPosition.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.o_2
import tel.pingme.base.BaseActivity
import tel.pingme.been.ValidPlanVO
import tel.pingme.ui.viewHolder.ValidPlanHolder
import tel.pingme.widget.IndexedCallback
import tel.pingme.widget.ValueCallback

class PlanAdapter3(private val activity: BaseActivity, data: List<ValidPlanVO>, private val itemClickListener: ValueCallback<ValidPlanVO>):
    RecyclerView.Adapter<ValidPlanHolder>() {

    private var plans: List<ValidPlanVO> = data
    /**
     * Starts at 0, so before any pick the first row is passed to bind as selected. setPlans does
     * not reset it, so a stored position carries over to a new list.
     */
    private var selectedPosition = 0 // 记录被选中的项


    fun setPlans(data: List<ValidPlanVO>) {
        plans = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = plans.size

    override fun onBindViewHolder(holder: ValidPlanHolder, index: Int) {
        val itemData = plans[index]
        val callback = object : IndexedCallback<ValidPlanVO> {
            override fun onItemSelected(it: ValidPlanVO, position: Int) {
                o_2.w(it)
                itemClickListener.onResult(it)
                selectedPosition = position
                notifyDataSetChanged() // 重新布局以更新选中状态
            }
        }
        holder.bind(index, selectedPosition, itemData, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValidPlanHolder {
        return ValidPlanHolder.create(activity,parent)
    }
}
