/*
 * Binds a privacy tip row: a spannable tip whose gravity and padding follow the caller, plus an
 * optional checkbox whose drawable reflects a checked state passed in. Taps on the checkbox go
 * straight to the caller's ViewClickListener. The holder keeps no state, so the caller must rebind
 * to change the icon.
 */
package tel.pingme.ui.viewHolder

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import app.binding.PrivacyTipBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ViewClickListener

class PrivacyTipViewHolder(activity: BaseActivity, view: PrivacyTipBinding)
    : BaseViewHolder<PrivacyTipBinding>(activity, view){

    companion object {
        fun create(activity: BaseActivity): PrivacyTipViewHolder{
            val inflate = PrivacyTipBinding.inflate(activity.layoutInflater)
            return PrivacyTipViewHolder(activity, inflate)
        }
    }

    private fun onTipClick(clickListener: ViewClickListener, v: View) {
        clickListener.onClick(v)
    }

    fun bindPrivacyTip(
        clickListener: ViewClickListener,
        tip: SpannableString,
        tipGravity: Int,
        checkedPrivacy: Int
    ) {
        binding.tipText.gravity = tipGravity
        // Only left-aligned tips get horizontal padding from the dimension resource; other
        // gravities reset it to zero, which also clears padding from an earlier bind.
        if (tipGravity == Gravity.LEFT) {
            binding.tipText.setPadding(ResourceUtils.getDimen(R.dimen.y), 0, ResourceUtils.getDimen(R.dimen.y), 0)
        } else {
            binding.tipText.setPadding(0, 0, 0, 0)
        }
        if (StringUtils.isEmpty(tip)) {
            binding.tipText.visibility = View.GONE
        } else {
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = tip
            // LinkMovementMethod lets clickable spans inside the tip respond to taps.
            binding.tipText.movementMethod = LinkMovementMethod.getInstance()
        }
        // A value of -1 hides the checkbox, 0 shows one drawable, and any other value shows the
        // tinted mipmap.
        if (checkedPrivacy == -1) {
            binding.checkBox.visibility = View.GONE
        } else {
            binding.checkBox.visibility = View.VISIBLE
            if (checkedPrivacy == 0) {
                binding.checkBox.setDrawable(R.drawable.W)
            } else {
                binding.checkBox.setDrawable(R.mipmap.F4)
                binding.checkBox.setDrawableTint(ResourceUtils.getColor(R.color.r))
            }
            binding.checkBox.setOnClickListener { v -> onTipClick(clickListener, v) }
        }

    }

}
