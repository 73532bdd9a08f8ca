/*
 * Shows a tip block with a subscribe button, optional tip text and an optional check view, all
 * sending clicks to one ViewCallback. bind is the default entry point: it calls bindWithOptions
 * with centered text, no check view and enable true. bindWithOptions first resets the button to
 * its styled, enabled state, then lets selectedCount and enable override that. The last assignment
 * in that order decides the button's final look and whether it is enabled.
 */
package tel.pingme.ui.viewHolder

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.ViewCallback

class TipViewHolder2(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    init {
        itemView.findViewById<MyTextView>(R.id.subscribe).addAdjuster(CircleRevealAdjuster(2131099724))
    }

    fun bind(clickListener: ViewCallback, title: String, tip: CharSequence) {
        bindWithOptions(clickListener, title, tip, Gravity.CENTER, -1, true)
    }

    /**
     * selectedCount -1 hides the check view. 0 shows the check view with one drawable and gives
     * the button another solid color and disables it. Any other value shows a tinted drawable and
     * keeps the button enabled only when enable is true. For example, selectedCount 3 with enable
     * false still disables the button.
     */
    fun bindWithOptions(clickListener: ViewCallback, title: String, tip: CharSequence, gravity: Int, selectedCount: Int, enable: Boolean) {
        itemView.findViewById<MyTextView>(R.id.subscribe).setOnClickListener { onSubscribeClick(clickListener, it) }
        itemView.findViewById<MyTextView>(R.id.subscribe).text = title
        styleSubscribe()
        itemView.findViewById<MyTextView>(R.id.subscribe).isEnabled = true
        itemView.findViewById<TextView>(R.id.tip).setGravity(gravity)
        // Only Gravity.LEFT gets horizontal padding. Any other value, Gravity.START included,
        // clears the padding, so a reused view loses padding from an earlier left-aligned bind.
        if (gravity == Gravity.LEFT) {
            itemView.findViewById<TextView>(R.id.tip).setPadding(ResourceUtils.helper.getDimensionPixels(2131165218), 0, ResourceUtils.helper.getDimensionPixels(2131165218), 0)
        } else {
            itemView.findViewById<TextView>(R.id.tip).setPadding(0, 0, 0, 0)
        }
        if (FormatUtils.helper.isBlank(tip)) {
            itemView.findViewById<TextView>(R.id.tip).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tip).text = tip
            // Only a SpannableString gets LinkMovementMethod, so its spans react to taps, plus a
            // click listener that opens the web page. Plain text resets both to null so a reused
            // view does not keep them.
            if (tip is SpannableString) {
                itemView.findViewById<TextView>(R.id.tip).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.tip).setOnClickListener { onTipLinkClick(this, it) }
            } else {
                itemView.findViewById<TextView>(R.id.tip).movementMethod = null
                itemView.findViewById<TextView>(R.id.tip).setOnClickListener(null)
            }
        }
        if (selectedCount == -1) {
            itemView.findViewById<MyTextView>(R.id.check).visibility = View.GONE
        } else {
            itemView.findViewById<MyTextView>(R.id.check).visibility = View.VISIBLE
            if (selectedCount == 0) {
                itemView.findViewById<MyTextView>(R.id.check).setDrawable(2131231000)
                itemView.findViewById<MyTextView>(R.id.subscribe).setSolid(ResourceUtils.helper.getColor2(2131099651))
                itemView.findViewById<MyTextView>(R.id.subscribe).isEnabled = false
            } else {
                itemView.findViewById<MyTextView>(R.id.check).setDrawable(2131558900)
                itemView.findViewById<MyTextView>(R.id.check).setDrawableTint(ResourceUtils.helper.getColor2(2131099671))
                if (enable) {
                    styleSubscribe()
                    itemView.findViewById<MyTextView>(R.id.subscribe).isEnabled = true
                } else {
                    itemView.findViewById<MyTextView>(R.id.subscribe).setSolid(ResourceUtils.helper.getColor2(2131099651))
                    itemView.findViewById<MyTextView>(R.id.subscribe).isEnabled = false
                }
            }
            itemView.findViewById<MyTextView>(R.id.check).setOnClickListener { onCheckClick(clickListener, it) }
        }
    }

    /**
     * Sets the subscribe button's solid color. It runs at the start of every bind and again when
     * the button is re-enabled.
     */
    private fun styleSubscribe() {
        itemView.findViewById<MyTextView>(R.id.subscribe).setSolid(ResourceUtils.helper.getColor2(2131099671))
    }

    companion object Factory {
        /**
         * The layout is inflated with a null parent, so the layout params on the XML root are not
         * applied at inflation.
         */
        fun create(activity: BaseActivity): TipViewHolder2 =
            TipViewHolder2(activity, LayoutInflater.from(activity).inflate(R.layout.item_tip_layout, null))

        private fun onSubscribeClick(clickListener: ViewCallback, view: View) {
            clickListener.onClick(view)
        }

        private fun onCheckClick(clickListener: ViewCallback, view: View) {
            clickListener.onClick(view)
        }

        private fun onTipLinkClick(viewHolder: TipViewHolder2, view: View) {
            // Opens WebViewActivity with smsHelperUrl from the cached handshake data, an empty
            // string and a string resource; the clicked view is not used.
            WebViewActivity.open(viewHolder.getActivity(), PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().smsHelperUrl, "", ResourceUtils.helper.getString2(2131690444))
        }
    }

}
