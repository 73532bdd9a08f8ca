/*
 * Wraps a phone or contact row whose inflation and binding both go to one ContactItemBinder shared
 * through the companion object. create builds the view with that binder and bind hands all its
 * arguments, plus the holder's binding, to the same binder.
 */
package tel.pingme.ui.viewHolder

import databinding.PhoneItemBinding
import app.contacts.ContactItemBinder
import module.ManagerCModule
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.widget.ViewClickListener

class PhoneItemViewHolder(
    activity: BaseActivity, view: PhoneItemBinding
) : BaseViewHolder<PhoneItemBinding>(activity, view) {

    fun bind(
        phone: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewClickListener,
        clickListener2: ViewClickListener,
        tip: String,
        subStatus: Int,
        number: tel.pingme.been.Number,
        showSearch: Boolean
    ) {
        // The arguments pass through unchanged, with mItemView inserted before number.
        creator.bindContact(
            phone, isSelected, isShowTitle, clickListener, clickListener2,
            tip, subStatus, mItemView, number, showSearch
        )
    }

    companion object {
        /**
         * One ManagerCModule instance serves every holder, so it must not keep per-row state.
         */
        val creator: ContactItemBinder<PhoneItemBinding> = ManagerCModule()
        fun create(activity: BaseActivity): PhoneItemViewHolder {
            val view = creator.createView(activity.layoutInflater)
            return PhoneItemViewHolder(activity, view)
        }
    }
}
