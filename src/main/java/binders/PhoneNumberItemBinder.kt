/*
 * Binds a phone-number row. The title shows or hides per visible, and the content shows the
 * number, with an icon span after it on every row except position 0. canGetNumber decides the
 * content's click handler and colours, numberType picks the fill, and isMine picks the end
 * drawable. The tip is always shown and tinted white or in the hint colour.
 */
package binders

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import app.provider.PhoneNumberItemProvider
import tel.pingme.R
import tel.pingme.been.Number
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.CenteredImageSpan
import tel.pingme.widget.MyTextView
import tel.pingme.widget.ViewCallback

class PhoneNumberItemBinder : PhoneNumberItemProvider {

    override fun bindItem(
        phone: String,
        isMine: Boolean,
        visible: Boolean,
        clickListener: ViewCallback,
        tip: String,
        position: Int,
        view: View,
        num: Number
    ) {

            if (visible) {
                view.findViewById<TextView>(R.id.title).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.title).visibility =
                    View.GONE
            }

        view.findViewById<TextView>(R.id.title).let {
            it.setText(ResourceUtils.getString2(R.string.txt_phone_number_title))
        }

        if (position == 0) {
            view.findViewById<MyTextView>(R.id.content).text = phone
        } else {
           // Three trailing spaces are padded on, and the span covers only the last one. For
           // "555", the text is "555   " (length 6), and the span covers 5 to 6, so the icon
           // replaces the final space and two spaces remain as a gap.
           val spannable = SpannableString("$phone   ")
            val editStart = "$phone   ".length
            val editEnd = "$phone   ".length

            val drawable = ResourceUtils
                .getDrawable2(R.drawable.icon_program)
            // Intrinsic size is used as the bounds the span draws with.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            spannable.setSpan(CenteredImageSpan(drawable), editStart - 1, editEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.findViewById<MyTextView>(R.id.content).let {
                it.text = spannable
            }
        }

        // This listener is then kept or cleared by the canGetNumber branch below, so only
        // canGetNumber decides whether a click handler remains.
        view.findViewById<MyTextView>(R.id.content).setOnClickListener { v ->
            clickListener.onClick(v)
        }

        if(num.canGetNumber){
            view.findViewById<MyTextView>(R.id.content).setOnClickListener { v ->
                clickListener.onClick(v)
            }
            view.findViewById<MyTextView>(R.id.content).setTextColor(
                ResourceUtils.getColor2(R.color.white))
            // numberType 1 uses the brand colour and 2 the facebook colour; any other value leaves
            // whatever solid colour the view already had.
            if(num.numberType == 1) {
                view.findViewById<MyTextView>(R.id.content).setSolid(
                    ResourceUtils.getColor2(R.color.brand_color))
            }else if(num.numberType == 2) {
                view.findViewById<MyTextView>(R.id.content).setSolid(
                    ResourceUtils.getColor2(R.color.facebook_color))
            }

        }else {
            // Removes the click handler and greys out the content.
            view.findViewById<MyTextView>(R.id.content).setOnClickListener(null)
            view.findViewById<MyTextView>(R.id.content).setTextColor(
                ResourceUtils.getColor2(R.color.colorHint))
            view.findViewById<MyTextView>(R.id.content).setSolid(
                ResourceUtils.getColor2(R.color.colorPrimaryDark))
        }

        view.findViewById<TextView>(R.id.tip).let {
            it.text = tip
            it.visibility = View.VISIBLE
        }

        // isMine takes precedence: an active-SIM icon and white tip, whatever canGetNumber is.
        if(isMine){
            view.findViewById<TextView>(R.id.tip).setTextColor(
                ResourceUtils.getColor2(R.color.white))
            view.findViewById<MyTextView>(R.id.content).setDrawable(
                ResourceUtils.getDrawable2(R.drawable.ic_active_sim))
        }else {
            // Otherwise a chevron marks an obtainable number and an offline-SIM icon an
            // unobtainable one.
            if(num.canGetNumber) {
                view.findViewById<TextView>(R.id.tip).setTextColor(
                ResourceUtils.getColor2(R.color.white))
                view.findViewById<MyTextView>(R.id.content).setDrawable(
                    ResourceUtils.getDrawable2(R.drawable.fluent_chevron_right_24_filled))
            }else{
                view.findViewById<TextView>(R.id.tip).setTextColor(
                    ResourceUtils.getColor2(R.color.colorHint))
                view.findViewById<MyTextView>(R.id.content).setDrawable(
                    ResourceUtils.getDrawable2(R.drawable.ic_offline_sim))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_mine_phone_number
    }
}
