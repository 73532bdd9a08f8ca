/*
 * Creates the plan rows of a plan list.
 */
package tel.pingme.ui.viewHolder

import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity

fun interface ViewHolderFactory {
    fun create(activity: BaseActivity): RecyclerView.ViewHolder

    companion object {
        fun create(): ViewHolderFactory = ViewHolderFactory { PlanViewHolder.create(it) }
    }
}
