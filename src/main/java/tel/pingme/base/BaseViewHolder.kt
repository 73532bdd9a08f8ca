/*
 * RecyclerView holder keeping its host activity and item binding together.
 */
package tel.pingme.base

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<V : y0.a_2>(val mActivity: BaseActivity, val mItemView: V) : RecyclerView.ViewHolder(mItemView.a()) {
    val activity: BaseActivity get() = mActivity
    val binding: V get() = mItemView
}
