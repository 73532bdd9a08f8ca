package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import app.base.BaseViewHolder
import app.provider.PhoneNumberItemProvider as ItemBinder
import binders.PhoneNumberItemBinder
import tel.pingme.base.BaseActivity
import tel.pingme.been.Number
import tel.pingme.widget.ViewCallback

/**
 * Holder whose layout and binding come from the item binder
 */
class ProviderViewHolder(activity: BaseActivity, itemView: View) : BaseViewHolder(activity, itemView) {
  
  /**
   * Bind the number and set the listener for the control
   */
  fun bindNumber(
      phone: String,
      isSelected: Boolean,
      isHistory: Boolean,
      clickListener: ViewCallback,
      tip: String,
      clickStatus: Int,
      number: Number
  ) {
    // All binding is delegated to the shared binder; this holder keeps no item state of its own.
    provider.bindItem(phone, isSelected, isHistory, clickListener, tip, clickStatus,
        itemView, number)
  }
  
  companion object {
    /**
     * Binder that provides the layout and binds the number view
     */
    private val provider: ItemBinder = PhoneNumberItemBinder()
    
    /**
     * Get data provider instance
     *
     * @return ProviderInstance
     */
    val providerInstance: ItemBinder
    get() {
      return provider
    }
    
    /**
     * Create the holder
     *
     * @param activity base activity for context
     */
    fun create(activity: BaseActivity): ProviderViewHolder {
      // The layout comes from the same binder that binds it, so the views it looks up exist in the
      // inflated layout.
      return ProviderViewHolder(activity,
          LayoutInflater.from(activity).inflate(providerInstance.layoutId, null))
    }
  }
}
