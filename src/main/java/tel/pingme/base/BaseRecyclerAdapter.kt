/*
 * Base RecyclerView adapter that keeps a BaseActivity and one data object of type D, exposed
 * through data or getItems and setItems; the standard bind call forwards to an abstract overload
 * that also receives getItemViewType(position).
 */
package tel.pingme.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder, D>(protected val mActivity: BaseActivity) :
    RecyclerView.Adapter<VH>() {
    protected val activity: BaseActivity get() = mActivity
    var data: D? = null

    fun getItems(): D? = data

    fun setItems(items: D?) {
        data = items
    }

    abstract fun onBindViewHolder(holder: VH, position: Int, viewType: Int)

    override fun onBindViewHolder(holder: VH, position: Int) =
        onBindViewHolder(holder, position, getItemViewType(position))
}
