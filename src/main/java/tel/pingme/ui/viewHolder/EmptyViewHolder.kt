/*
 * Provides an item with no data to bind: create inflates its layout without a parent, and the
 * holder is used as is.
 */
package tel.pingme.ui.viewHolder

import app.binding.EmptyItemBinding
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder

class EmptyViewHolder(activity: BaseActivity, view: EmptyItemBinding) :
    BaseViewHolder<EmptyItemBinding>(activity, view) {
    companion object {
        fun create(activity: BaseActivity): EmptyViewHolder{
            return EmptyViewHolder(activity, EmptyItemBinding.inflate(activity.layoutInflater))
        }
    }

}
