/*
 * Binds one App to a row whose only styled view is a SuperTextView showing the app name, and gives
 * the first row a different look from the rest. create inflates the row layout and wraps it. bind
 * then sets the reveal adjuster, the history state, the colours, the text and the click handler on
 * that view. A click hands the same App back through the callback.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ValueCallback2

class AppNameViewHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    fun bind(
        app: App,
        position: Int,
        onClickCallback: ValueCallback2<App>,
    ) {
        o_2.t("app $app")
        itemView.findViewById<SuperTextView>(R.id.name)
            .addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor(R.color.color_gray_light)))
        itemView.findViewById<SuperTextView>(R.id.name)
            .setShowState(app.isHistory)

        // Position 0 is the only row filled green, with a white drawable tint and
        // setShowState2(true). Every other position, e.g. 1 or 5, gets a white fill, a gray tint
        // and false, so a recycled row that was once first does not keep the green look.
        if (position == 0) {
            itemView.findViewById<SuperTextView>(R.id.name)
                .solid = (ResourceUtils.getColor(R.color.color_green))
            itemView.findViewById<SuperTextView>(R.id.name)
                .setShowState2(true)
            itemView.findViewById<SuperTextView>(R.id.name)
                .setDrawableTint(ResourceUtils.getColor(R.color.white))
        } else {
            itemView.findViewById<SuperTextView>(R.id.name)
                .solid = (ResourceUtils.getColor(R.color.white))
            itemView.findViewById<SuperTextView>(R.id.name)
                .setShowState2(false)
            itemView.findViewById<SuperTextView>(R.id.name)
                .setDrawableTint(ResourceUtils.getColor(R.color.color_gray))
        }

        itemView.findViewById<SuperTextView>(R.id.name)
            .setText(app.name)
        // The listener captures the app from this bind call, so rebinding replaces it and a click
        // reports the item that was bound last.
        itemView.findViewById<SuperTextView>(R.id.name)
            .setOnClickListener {
                o_2.t("OnClickListener")
                onClickCallback.accept(
                    app
                )
            }
    }

    companion object Factory {
        fun create(activity: BaseActivity): AppNameViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_name_view_holder, null)
            return AppNameViewHolder(activity, view)
        }
    }
}
