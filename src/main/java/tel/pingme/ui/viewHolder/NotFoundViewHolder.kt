/*
 * Inflates a fixed layout for a row and, on construction, sets a fixed image into its notFound
 * ImageView; create is the factory that does the inflation.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity

class NotFoundViewHolder(
    activity: BaseActivity,
    itemView: View,
) : BaseViewHolder(activity, itemView) {
    companion object {
        @JvmStatic
        fun create(activity: BaseActivity, parent: ViewGroup): NotFoundViewHolder {
            // Passing the parent with false applies the parent's layout params without adding the
            // view to it yet.
            return NotFoundViewHolder(activity, LayoutInflater.from(activity).inflate(2131493053, parent, false))
        }
    }

    init {
        (containerView.findViewById<ImageView>(R.id.notFound)).setImageResource(2131558858)
    }
}
