/*
 * Binds a tip row made of a text and an optional check mark whose state is passed in as an int.
 * bind sets the tip's gravity and padding. It hides the text when FormatUtils.isBlank reports it
 * blank, and otherwise shows it with LinkMovementMethod so that link spans in the SpannableString
 * respond to taps. It then shows, styles and wires the check view.
 */
package tel.pingme.ui.viewHolder

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.ViewCallback

class TipViewHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {
    fun bind(
        clickListener: ViewCallback,
        tip: SpannableString,
        tvGravity: Int,
        checkSelect: Int
    ) {
        itemView.findViewById<TextView>(R.id.tip).gravity = tvGravity
        // Only Gravity.LEFT gets 12dp padding on the left and right. Any other gravity, such as
        // CENTER, resets the padding to zero so a recycled row does not keep it.
        if (tvGravity == Gravity.LEFT) {
            itemView.findViewById<TextView>(R.id.tip).setPadding(
                ResourceUtils.getDimensionPixels(
                    R.dimen.dp_12
                ), 0, ResourceUtils.getDimensionPixels(R.dimen.dp_12), 0
            )
        } else {
            itemView.findViewById<TextView>(R.id.tip).setPadding(0, 0, 0, 0)
        }
        if (FormatUtils.isBlank(tip)) {
            (itemView.findViewById<View>(R.id.tip) as TextView).visibility = View.GONE
        } else {
            (itemView.findViewById<View>(R.id.tip) as TextView).visibility = View.VISIBLE
            (itemView.findViewById<View>(R.id.tip) as TextView).text = tip
            (itemView.findViewById<View>(R.id.tip) as TextView).movementMethod =
                LinkMovementMethod.getInstance()
        }

        // checkSelect has three states: -1 hides the check, 0 shows the unselected circle, and any
        // other value, e.g. 1, shows the selected icon tinted green.
        if (checkSelect == -1) {
            itemView.findViewById<MyTextView>(R.id.check).visibility = View.GONE
        } else {
            itemView.findViewById<MyTextView>(R.id.check).visibility = View.VISIBLE
            if (checkSelect == 0) {
                itemView.findViewById<MyTextView>(R.id.check)
                    .setDrawable(R.drawable.circle_unselect)
            } else {
                itemView.findViewById<MyTextView>(R.id.check)
                    .setDrawable(R.mipmap.icon_circle_selected)
                itemView.findViewById<MyTextView>(R.id.check)
                    .setDrawableTint(ResourceUtils.getColor(R.color.color_green))
            }
            // The click listener is set only when the check is shown, and it forwards the clicked
            // view to clickListener.
            itemView.findViewById<MyTextView>(R.id.check)
                .setOnClickListener { view -> clickListener.onClick(view) }
        }
    }

    companion object Factory {
        fun create(activity: BaseActivity): TipViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_tip_layout, null)
            return TipViewHolder(activity, view)
        }
    }
}
