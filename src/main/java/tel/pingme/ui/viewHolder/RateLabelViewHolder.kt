/*
 * Header row for a rate table whose two labels are set once in init, since the holder has no bind
 * method.
 */
package tel.pingme.ui.viewHolder

import app.binding.TwoTextBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.utils.ResourceUtils

class RateLabelViewHolder(activity: BaseActivity, view: TwoTextBinding)
    : BaseViewHolder<TwoTextBinding>(activity, view){

    companion object {
        fun create(activity: BaseActivity): RateLabelViewHolder{
            val inflate = TwoTextBinding.inflate(activity.layoutInflater)
            return RateLabelViewHolder(activity, inflate)
        }
    }

    init {
        // Each label is a string resource, a line break, then the unit in parentheses; \$ is an
        // escaped literal dollar sign.
        binding.secondText.text = ResourceUtils.getString(R.string.rd) + "\n(US\$/" + ResourceUtils.getString(R.string.jc) + ")"
        binding.firstText.text = ResourceUtils.getString(R.string.eb) + "\n(US\$/" + ResourceUtils.getString(R.string.jc) + ")"
    }
}
