/*
 * Shows a text label with an action button and passes button taps to the caller's
 * ViewClickListener.
 */
package tel.pingme.ui.viewHolder

import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener
import app.binding.ItemTextBinding

class ActionTextViewHolder(activity: BaseActivity, view: ItemTextBinding) :
    BaseViewHolder<ItemTextBinding>(activity, view) {

    companion object {
        fun create(activity: BaseActivity): ActionTextViewHolder {
            return ActionTextViewHolder(activity, ItemTextBinding.inflate(activity.layoutInflater))
        }
    }

    fun setLabel(text: String) {
        binding.labelText.text = text
    }

    /**
     * The Huawei, Huawei Honor and Google variants color the label colorAccent and any other
     * variant uses actionTextDefault; after that, the button's click is forwarded with the clicked
     * view.
     */
    fun bindClickListener(clickListener: ViewClickListener) {
        AppRouter.instance.chooseAppVariant(
            {
                binding.labelText.setTextColor(ResourceUtils.getColor(R.color.colorAccent))
            }, {
                binding.labelText.setTextColor(ResourceUtils.getColor(R.color.colorAccent))
            }, {
                binding.labelText.setTextColor(ResourceUtils.getColor(R.color.colorAccent))
            }, {
                binding.labelText.setTextColor(ResourceUtils.getColor(R.color.actionTextDefault))
            }
        )
        binding.actionButton.setOnClickListener {
            clickListener.onClick(it)
        }
    }
}
