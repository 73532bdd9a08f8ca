/*
 * Binds one record entry from a ContactItem: an optional origin line with a number and icon, a
 * duration, a time text, a share button and a face area. A long press on the face area opens a
 * delete popup. User actions go to the RecordListener passed to each bind. The companion holds the
 * handlers, and the long-press handler takes the holder so it can reach its activity. selectMode
 * only changes the row's background color.
 */
package tel.pingme.ui.viewHolder

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import com.blankj.utilcode.util.LogUtils
import app.dialog.PopupMenuBuilder
import app.model.ContactItem
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.ViewCallback

class RecordViewHolder
constructor(activity: BaseActivity, itemView: View) : BaseViewHolder(activity, itemView) {

    fun bind(data: ContactItem, selectMode: Boolean, listener: RecordListener) {
        LogUtils.w(data)
        // A blank companyName hides both the from and number lines. Otherwise both are shown and
        // the number reads "(+" + companyName + ")" + email; for example, "44" and "2071234567"
        // give "(+44)2071234567".
        if (FormatUtils.helper.isBlank(data.companyName)) {
            itemView.findViewById<TextView>(R.id.from).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.number).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.from).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.number).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.number).text = "(+" + data.companyName +")" + data.email
            val drawable: Drawable
            // starred chooses both the label placed before the number and the drawable drawn at
            // its end.
            if (data.starred) {
                itemView.findViewById<TextView>(R.id.from).text = ResourceUtils.helper.getString2(2131689601) + ": "
                drawable = ResourceUtils.helper.getDrawable2(2131558501)
            } else {
                itemView.findViewById<TextView>(R.id.from).text = ResourceUtils.helper.getString2(2131689533) + ": "
                drawable = ResourceUtils.helper.getDrawable2(2131558845)
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable first gets a
            // square size taken from one dimension resource.
            drawable.setBounds(0, 0, ResourceUtils.helper.getDimensionPixels(2131165229), ResourceUtils.helper.getDimensionPixels(2131165229))
            itemView.findViewById<TextView>(R.id.number).setCompoundDrawables(null, null, drawable, null)
        }

        // The string resource holds a {value} placeholder, which is replaced by the formatted
        // recordLong; the match is case-sensitive because ignoreCase is false.
        itemView.findViewById<TextView>(R.id.during).text = ResourceUtils.helper
                .getString2(2131689889)
                .replace("{value}", FormatUtils.helper.formatDurationText(data.recordLong), false)
        itemView.findViewById<TextView>(R.id.time).text = data.lookupKey
        itemView.findViewById<MyTextView>(R.id.share).addAdjuster(CircleRevealAdjuster(ResourceUtils.helper.getColor2(2131099725)))
        if (selectMode) {
            itemView.findViewById<LinearLayout>(R.id.holder).setBackgroundColor(ResourceUtils.helper.getColor2(2131099654))
        } else {
            itemView.findViewById<LinearLayout>(R.id.holder).setBackgroundColor(ResourceUtils.helper.getColor2(2131099898))
        }
        // The listeners are set again on each bind and capture that bind's RecordListener, so a
        // recycled row reports only to the latest one.
        itemView.findViewById<MyTextView>(R.id.share).setOnClickListener { onShareClick(listener, it) }
        itemView.findViewById<OperationHolder>(R.id.face).setOnLongClickListener { onFaceLongClick(this, listener, it) }
        itemView.findViewById<OperationHolder>(R.id.face).setOnClickListener { onFaceClick(listener, it) }
    }

    // Row callbacks: onClick for a tap on the face area, onDelete from the long-press popup item,
    // and onShare for the share button.
    interface RecordListener {
        fun onClick()

        fun onDelete()

        fun onShare()
    }

    companion object Factory {
        private fun onShareClick(listener: RecordListener, view: View) {
            listener.onShare()
        }

        /**
         * Returning true consumes the long press, so no click follows it. A view that is not an
         * OperationHolder returns false and shows no popup.
         */
        private fun onFaceLongClick(viewHolder: RecordViewHolder, listener: RecordListener, view: View): Boolean {
            if (view is OperationHolder) {
                // getLocationInWindow fills this array with window coordinates. They are passed
                // with the right and bottom edges and the touch point: a view at (100, 400)
                // measuring 200 by 80 gives 100, 400, 300, 480, then touch x and touch y.
                val location = intArrayOf(0, 0)
                view.getLocationInWindow(location)
                PopupMenuBuilder(viewHolder.getActivity())
                        .setLocation(intArrayOf(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight(), view.getTouchX(), view.getTouchY()))
                        .addItem(NavItem(2131689591, object : ViewCallback {
                            override fun onClick(view: View?) {
                                listener.onDelete()
                            }
                        }, true))
                        .build().show()
                return true
            }
            return false
        }

        private fun onFaceClick(listener: RecordListener, view: View) {
            listener.onClick()
        }

        fun create(activity: BaseActivity): RecordViewHolder {
            return RecordViewHolder(activity, LayoutInflater.from(activity).inflate(2131493069, null))
        }
    }

}
