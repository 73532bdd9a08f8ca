/*
 * RecyclerView holder keeping its host activity and item binding together.
 */
package tel.pingme.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder<V : ViewBinding>(val mActivity: BaseActivity, val mItemView: V) : RecyclerView.ViewHolder(mItemView.root) {
    val activity: BaseActivity get() = mActivity
    val binding: V get() = mItemView
}
