/*
 * Shows one phone number as a tappable styled entry, with a title above it that can be hidden. The
 * init block adds a circle-reveal adjuster to the content view once per holder. After that, bind
 * restyles that same view on every call, so a reused holder takes the colors, state and drawables
 * of the latest call. Clicks on the content go through the companion's invokeClick to the caller's
 * ViewCallback.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.ViewCallback

open class PhoneViewHolder
constructor(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    init {
        itemView.findViewById<SuperTextView>(R.id.content).addAdjuster(CircleRevealAdjuster(2131099724))
    }

    // Both branches set text color, show state and background, so a recycled holder moving between
    // selected and unselected does not keep those from its last bind.
    fun bind(number: String, selected: Boolean, showTitle: Boolean, clickListener: ViewCallback) {
        if (showTitle) {
            itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
        }

        itemView.findViewById<SuperTextView>(R.id.content).text = number
        // The listener is replaced on each bind, so only the callback from the most recent bind
        // receives clicks.
        itemView.findViewById<SuperTextView>(R.id.content).setOnClickListener { invokeClick(clickListener, it) }

        if (selected) {
            itemView.findViewById<SuperTextView>(R.id.content).setTextColor(ResourceUtils.helper.getColor2(2131099898))
            itemView.findViewById<SuperTextView>(R.id.content).setShowState(true)
            itemView.findViewById<SuperTextView>(R.id.content).setBackgroundResource(ScreenUtils.getSelectedBackground())
            itemView.findViewById<SuperTextView>(R.id.content).setDrawable(ResourceUtils.helper.getDrawable2(2131558899))
            // The extra styling goes in the second of four lambdas passed to
            // UiUtils.invokeFirstCallback, next to three empty ones; whether it runs is decided
            // inside that helper.
            UiUtils.invokeFirstCallback({}, {
                        with(itemView.findViewById<SuperTextView>(R.id.content)) {
                            setDrawable(ResourceUtils.helper.getDrawable2(2131558901))
                            setStrokeColor(ResourceUtils.helper.getColor2(2131099908))
                        }
                    }, {}, {})
        } else {
            itemView.findViewById<SuperTextView>(R.id.content).setTextColor(ResourceUtils.helper.getColor2(2131099669))
            itemView.findViewById<SuperTextView>(R.id.content).setShowState(false)
            itemView.findViewById<SuperTextView>(R.id.content).setStrokeColor(ResourceUtils.helper.getColor2(2131099804))
            itemView.findViewById<SuperTextView>(R.id.content).setBackgroundResource(2131099898)
            UiUtils.invokeFirstCallback({}, {
                        with(itemView.findViewById<SuperTextView>(R.id.content)) {
                            setShowState(true)
                            setDrawable(ResourceUtils.helper.getDrawable2(2131558950))
                        }
                    }, {}, {})
        }
        // Because this comes after the branch, this text color, if the helper applies it,
        // overrides the color that either branch set.
        UiUtils.invokeFirstCallback({}, { itemView.findViewById<SuperTextView>(R.id.content).setTextColor(ResourceUtils.helper.getColor2(2131099671)) }, {}, {})
    }

    companion object Factory {
        private fun invokeClick(clickListener: ViewCallback, view: View) {
            clickListener.onClick(view)
        }

        /**
         * The layout is inflated with a null parent, so the layout params on the XML root are not
         * applied at inflation.
         */
        fun create(activity: BaseActivity): PhoneViewHolder {
            return PhoneViewHolder(activity, LayoutInflater.from(activity).inflate(2131493027, null))
        }
    }

}
