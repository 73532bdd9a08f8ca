/*
 * RecyclerView ViewHolder base that keeps the host BaseActivity and exposes the item view to
 * subclasses as containerView.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity

open class BaseViewHolder(private val activity: BaseActivity, itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected val containerView: View = itemView

    protected fun getActivity(): BaseActivity {
        return activity
    }

}
