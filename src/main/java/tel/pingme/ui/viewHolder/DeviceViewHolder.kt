/*
 * Binds one device list row. An optional section header shows either the own-device label or the
 * other-devices label with a count, and the device details appear as a single text whose first
 * line uses a different size. When a PositionedCallback is given, a long press on the details
 * opens a popup. Confirming the popup's dialog reports the row's position and device through
 * onItemBound.
 */
package tel.pingme.ui.viewHolder

import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import app.binding.DeviceBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.DevicesBeenVO
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.MessageItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.PositionedCallback
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder

class DeviceViewHolder(activity: BaseActivity, root: DeviceBinding)
    : BaseViewHolder<DeviceBinding>(activity, root) {

    fun bindDevice(otherDeviceCount: Int, vo: DevicesBeenVO, showTag: Boolean
                   , listener: PositionedCallback<DevicesBeenVO>?, position: Int) {
        // myDeviceView starts hidden on every bind and is shown only under a header for the user's
        // own device, so recycled rows do not keep it.
        binding.myDeviceView.visibility = View.GONE
        if (showTag) {
            binding.tagLayout.visibility = View.VISIBLE
            if (vo.isMyDevice) {
                binding.tagText.text = ResourceUtils
                        .getStringOf(R.string.k4)
                binding.otherDeviceView.visibility = View.GONE
                binding.myDeviceView.visibility = View.VISIBLE
            } else {
                binding.otherDeviceView.visibility = View.VISIBLE
                // For example, with otherDeviceCount 3 the header reads the g5 text followed by "
                // (3)".
                binding.tagText.text = (ResourceUtils
                        .getStringOf(R.string.g5) + " (" + otherDeviceCount + ")")
            }
        } else {
            binding.tagLayout.visibility = View.GONE
        }
        // lastUseDate is parsed, converted to local time and then formatted for display.
        binding.lastUseTimeText.text = StringUtils.formatTime(StringUtils.toLocalTime(StringUtils.parseTime(vo.lastUseDate)))
        // The "   \n" after clientName is the marker that splits the two text sizes below.
        val buffer = StringBuffer()
                .append(vo.clientName)
                .append("   \n")
                .append(vo.phoneModel)
                .append("\n")
                .append(vo.version)
                .append("\n")
                .append(vo.recentIP)
        val string = buffer.toString()
        val spannable = SpannableString(string)
        // For example, a client name "A" puts the marker at index 1: the dimenId29 span covers [0,
        // 1) and the dimenId26 span covers from 1 to the end, marker included.
        val point = string.indexOf("   \n")
        spannable
                .setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionPixelSize(R.dimen.dimenId29)),
                        0, point, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable
                .setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionPixelSize(R.dimen.dimenId26)),
                        point, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.deviceInfoText.text = spannable

        // The long-press handler is attached to deviceInfoText only when a listener exists;
        // otherwise the elvis branch resets deviceInfoText's long-click listener.
        listener?.let {
            binding.deviceInfoText.setOnLongClickListener(View.OnLongClickListener {
                return@OnLongClickListener onDeviceLongClick(this, listener
                        , position, vo, it)
            })
        }?: binding.deviceInfoText.setOnLongClickListener(null)

    }

    private fun onDeviceLongClick(_this: DeviceViewHolder
                                  , listener: PositionedCallback<DevicesBeenVO>
                                  , position: Int, vo: DevicesBeenVO, it: View): Boolean {
        // Only an OperationHolder can supply the touch point, so other views consume the long
        // press without showing a menu.
        if (it !is OperationHolder) return true
        // popup anchor: left, top, right, bottom, touch x, touch y
        val positions = IntArray(6)
        // For example, a view at window (10, 50) that measures 300×80 gives [10, 50, 310, 130,
        // touchX, touchY].
        val parentPosition = intArrayOf(0, 0)
        it.getLocationInWindow(parentPosition)
        positions[0] = parentPosition[0]
        positions[1] = parentPosition[1]
        positions[2] = parentPosition[0] + it.measuredWidth
        positions[3] = parentPosition[1] + it.measuredHeight
        positions[4] = it.getTouchX()
        positions[5] = it.getTouchY()
        PopupMenuBuilder(_this.activity)
                .setLocation(positions)
                .addItem(MessageItem(R.string.g1, object : ViewClickListener {
                    override fun onClick(view: View) {
                        MessageDialogBuilder(_this.activity)
                                .setMessage(R.string.h1)
                                .setConfirmButton(R.string.qa, DialogInterface.OnClickListener { dialog, _ ->
                                    dialog?.dismiss()
                                    // The dialog is dismissed before the callback, so onItemBound
                                    // runs only after the user confirms.
                                    listener.onItemBound(position, vo)
                                }, true)
                                .setCancelButton(R.string.Ha, null)
                                .create().show()
                    }
                }))
                .build().show()


        // Returning true consumes the long press, so no click follows it.
        return true
    }


    companion object Factory {
        fun create(activity: BaseActivity): DeviceViewHolder {
            val binding = DeviceBinding.inflate(activity.getLayoutInflater())
            return DeviceViewHolder(activity, binding)
        }
    }
}
