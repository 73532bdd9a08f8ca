/*
 * Binds one App entry into a single action view and reports taps on it. bindApp sets the history
 * indicator from isHistory, picks a colour set from isSelect, shows the name and passes the bound
 * app to the ValueListener on click. create inflates the binding from the activity.
 */
package tel.pingme.ui.viewHolder

import app.binding.RelativeActionBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.App
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ValueListener

class AppViewHolder(activity: BaseActivity, itemView: RelativeActionBinding) : BaseViewHolder<RelativeActionBinding>(activity, itemView) {
    fun bindApp(app: App, position: Int, onClickCallback: ValueListener<App>) {
        n_2.t("app $app")

        binding.actionView.addAdjuster(ColorAdjuster(ResourceUtils.color(R.color.w)))
        binding.actionView.setShowState(app.isHistory)
        // Selected rows show b0 text on an r fill with a b0 tint. Unselected rows show p text on a
        // b0 fill with a u tint.
        if (app.isSelect) {
            binding.actionView.setTextColor(ResourceUtils.color(R.color.b0))
            binding.actionView.setSolid(ResourceUtils.color(R.color.r))
            binding.actionView.setShowState2(true)
            binding.actionView.setDrawableTint(ResourceUtils.color(R.color.b0))
        } else {
            binding.actionView.setTextColor(ResourceUtils.color(R.color.p))
            binding.actionView.setSolid(ResourceUtils.color(R.color.b0))
            binding.actionView.setShowState2(false)
            binding.actionView.setDrawableTint(ResourceUtils.color(R.color.u))
        }
        binding.actionView.setText(app.name)
        // The listener is replaced on each bind and captures this app, so a tap reports the item
        // most recently bound.
        binding.actionView.setOnClickListener {
            n_2.t("OnClickListener")
            onClickCallback.onValueChanged(app)
        }
    }

    companion object {
        fun create(activity: BaseActivity): AppViewHolder {
            return AppViewHolder(activity, RelativeActionBinding.inflate(activity.layoutInflater))
        }
    }
}
