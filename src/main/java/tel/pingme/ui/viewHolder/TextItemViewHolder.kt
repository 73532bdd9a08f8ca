/*
 * Shows one string in a text view and forwards taps on it to a caller-supplied ViewClickListener.
 * The companion's create inflates the binding from the activity's layout inflater, and bind must
 * run before a tap does anything, since bind is what installs the click handler.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import app.binding.SuperTextBinding
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.widget.ViewClickListener

class TextItemViewHolder(
    activity: BaseActivity,
    view: SuperTextBinding
) : BaseViewHolder<SuperTextBinding>(activity, view) {
    fun bind(s: String, clickListener: ViewClickListener) {
        binding.superText.text = s
        // The listener is captured per bind, and setOnClickListener replaces any earlier handler,
        // so rebinding never stacks two callbacks.
        binding.superText.setOnClickListener { onTextClicked(clickListener, it) }
    }

    private fun onTextClicked(
        clickListener: ViewClickListener,
        view: View
    ) {
        clickListener.onClick(view)
    }

    companion object TextItemViewHolderFactory {
        fun create(activity: BaseActivity): TextItemViewHolder {
            return TextItemViewHolder(
                activity,
                SuperTextBinding.inflate(
                    activity.getLayoutInflater()
                )
            )
        }
    }
}
