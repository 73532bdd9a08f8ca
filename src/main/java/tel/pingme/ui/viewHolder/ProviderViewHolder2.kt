/*
 * Binds a row through a single DialogItemBinder held in the companion, so every holder shares one
 * provider and passes its own itemView on each call. create inflates the layout id that this
 * provider reports. setTitle acts only while the provider is a DialogItemBinder.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import app.provider.ItemProvider
import app.base.BaseViewHolder
import binders.DialogItemBinder
import tel.pingme.base.BaseActivity
import tel.pingme.widget.ViewCallback

class ProviderViewHolder2
constructor(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    fun addItem(resId: Int, title: String, listener: ViewCallback) {
        provider.bindItem(resId, title, listener, itemView)
    }

    fun setTitle(title: String) {
        if (provider is DialogItemBinder) {
            provider.setContentText(title, itemView)
        }
    }

    companion object Factory {
        private val provider: ItemProvider = DialogItemBinder()

        fun getProvider(): ItemProvider {
            return provider
        }

        fun create(activity: BaseActivity): ProviderViewHolder2 {
            return ProviderViewHolder2(activity, LayoutInflater.from(activity).inflate(getProvider().getLayoutId(), null))
        }
    }

}
