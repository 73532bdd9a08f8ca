/*
 * Binds one call-record row from a RecordVO and forwards user actions to a CallRecordListener.
 * Number, direction and duration are written into the text views, and the background marks whether
 * this row is the current item. A tap on valueText calls onDetail, and a tap on operationHolder
 * calls onClick. A long press on operationHolder opens a popup menu at the pressed view and touch
 * point, whose only item, delete, calls onDelete.
 */
package tel.pingme.ui.viewHolder

import android.graphics.drawable.Drawable
import android.view.View
import app.binding.OperationFrameBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.greendao.entry.RecordVO
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.MessageItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder

class CallRecordViewHolder(activity: BaseActivity, itemView: OperationFrameBinding) :
    BaseViewHolder<OperationFrameBinding>(activity, itemView) {

    interface CallRecordListener {
        fun onDelete()
        fun onDetail()
        fun onClick()
    }

    fun bind(
        data: RecordVO,
        isCurrentPosition: Boolean,
        listener: CallRecordListener
    ) {
        n_2.w(data)
        val stringUtils = StringUtils.instance
        val resourceUtils = ResourceUtils.instance
        // For a hidden number, both the direction line and the number line are hidden. Otherwise
        // both are shown and filled in.
        if (stringUtils.isHiddenNumber(data.fromTelCode)) {
            binding.subtitleText.visibility = View.GONE
            binding.captionText.visibility = View.GONE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.captionText.visibility = View.VISIBLE
            // Shows the country code in brackets before the number, e.g. fromTelCode 1 and
            // fromNumber 5551234 give "(+1)5551234".
            binding.captionText.text = "(+${data.fromTelCode})${data.fromNumber}"
            val drawable: Drawable
            if (data.isInCall) {
                binding.subtitleText.text = resourceUtils.getString(R.string.call_in) + ": "
                drawable = resourceUtils.getDrawable(R.mipmap.ic_call_in)
            } else {
                binding.subtitleText.text = resourceUtils.getString(R.string.call_out) + ": "
                drawable = resourceUtils.getDrawable(R.mipmap.ic_call_out)
            }
            // setCompoundDrawables draws the drawable at its own bounds, so they are set to a
            // square of drawable_size first. Without bounds, the icon would not appear at its
            // intended size.
            drawable.setBounds(
                0,
                0,
                resourceUtils.getDimen(R.dimen.drawable_size),
                resourceUtils.getDimen(R.dimen.drawable_size)
            )
            binding.captionText.setCompoundDrawables(null, null, drawable, null)
        }
        // The formatted duration is placed into the "{value}" placeholder of the localized string.
        binding.titleText.text = resourceUtils.getString(R.string.record_duration)
            .replace("{value}", stringUtils.formatDuration(data.recordLong))
        binding.footerText.text = data.createTime
        binding.valueText.addAdjuster(ColorAdjuster(resourceUtils.getColor(R.color.record_pressed)))

        // The row is filled with the current_item colour when it is the current position, and with
        // light otherwise. Both cases are set because the holder can be bound again.
        if (isCurrentPosition) {
            binding.container.setBackgroundColor(resourceUtils.getColor(R.color.current_item))
        } else {
            binding.container.setBackgroundColor(resourceUtils.getColor(R.color.light))
        }

        binding.valueText.setOnClickListener { listener.onDetail() }
        // The popup gets the view's window bounds (left, top, right, bottom) plus the last touch
        // point from OperationHolder. Returning true consumes the long press so the click listener
        // does not also fire. For any other view type nothing happens and false is returned.
        binding.operationHolder.setOnLongClickListener { view ->
            if (view is OperationHolder) {
                val loaction = intArrayOf(0, 0)
                view.getLocationInWindow(loaction)
                val left = loaction[0]
                val top = loaction[1]
                val right = left + view.measuredWidth
                val bottom = top + view.measuredHeight
                val eventX = view.touchX
                val eventY = view.touchY
                val builder = PopupMenuBuilder(activity)
                    .setLocation(
                        intArrayOf(
                            left,
                            top,
                            right,
                            bottom,
                            eventX,
                            eventY
                        )
                    )
                // The delete entry is the only menu item. Choosing it only calls the listener's
                // onDelete; removing the record is left to the listener.
                builder.addItem(MessageItem(R.string.delete, object : ViewClickListener {
                    override fun onClick(view: View) {
                        listener.onDelete()
                    }
                }, true))
                builder.build()
                    .show()
                    true
            } else {
                false
            }
        }

        // A plain tap on the same holder calls onClick instead of opening the menu.
        binding.operationHolder.setOnClickListener { listener.onClick() }
    }

    companion object {
        fun create(activity: BaseActivity): CallRecordViewHolder {
            return CallRecordViewHolder(
                activity,
                OperationFrameBinding.inflate(
                    activity.layoutInflater
                )
            )
        }
    }
}
