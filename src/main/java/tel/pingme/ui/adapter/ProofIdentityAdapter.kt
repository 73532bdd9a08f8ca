/*
 * Risk control (identity proof) list: one RiskControlViewHolder row per entry.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.RiskControlListVO
import tel.pingme.ui.viewHolder.RiskControlViewHolder

/**
 * One row per RiskControl entry, built by RiskControlViewHolder. The list stays empty until
 * bindData.
 */
class ProofIdentityAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RiskControlViewHolder>() {

    private var items: List<RiskControlListVO.RiskControl> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RiskControlViewHolder =
        RiskControlViewHolder.create(activity, parent)

    override fun onBindViewHolder(holder: RiskControlViewHolder, position: Int) {
        holder.bindRiskControl(items[position])
    }

    fun bindData(data: RiskControlListVO) {
        // Takes data.list itself as the new list, dropping any earlier entries, and redraws every
        // row.
        items = data.list
        notifyDataSetChanged()
    }
}
