/*
 * Wraps a single text item: create inflates the layout without a parent, and bindText replaces the
 * text view's content with the given string.
 */
package tel.pingme.ui.viewHolder

import app.binding.TextItemBinding
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder

class TextViewHolder(activity: BaseActivity, itemView: TextItemBinding) :
    BaseViewHolder<TextItemBinding>(activity, itemView) {

    fun bindText(string: String) {
        binding.textView.text = string
    }

    companion object {
        fun create(activity: BaseActivity): TextViewHolder {
            return TextViewHolder(
                activity,
                TextItemBinding.inflate(
                    activity.layoutInflater
                )
            )
        }
    }
}
