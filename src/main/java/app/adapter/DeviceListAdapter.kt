/*
 * Shows a device list in a RecyclerView with one header row at adapter position 0, so each device
 * row reads devices.deviceList at its position minus one. setDevices replaces the whole list and
 * recounts the devices whose isMyDevice is false, and removeDevice deletes one entry and keeps
 * that count in step. Every device row receives the count, and rows for other devices report their
 * binding back through the ItemSetter.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.DevicesBeenVO
import tel.pingme.been.DevicesVO
import tel.pingme.ui.viewHolder.DescribeViewHolder
import tel.pingme.ui.viewHolder.DeviceViewHolder
import tel.pingme.widget.ItemSetter
import tel.pingme.widget.PositionedCallback

class DeviceListAdapter(private val activity: BaseActivity,
                        private val listener: ItemSetter<DevicesBeenVO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var TYPE_HEADER: Int = 0
    private val TYPE_MY_DEVICE = 1
    private val TYPE_OTHER_DEVICE = 2
    private var devices = DevicesVO()
    private var otherDeviceCount = 0

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty deviceList still gives a count of 1 and shows
        // only the header.
        return devices.deviceList.size + 1
    }

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_HEADER
        // The index is shifted by one for the header, e.g. position 3 reads deviceList[2].
        devices.deviceList.get(position - 1).isMyDevice -> TYPE_MY_DEVICE
        else -> TYPE_OTHER_DEVICE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
            }
            TYPE_MY_DEVICE -> (holder as DeviceViewHolder).bindDevice(otherDeviceCount, devices.deviceList.get(position - 1), true, null, position - 1)
            // The third argument is true only when the previous device is the user's own, e.g.
            // position 2 checks deviceList[0]; at position 1 there is no earlier device, so it is
            // false.
            TYPE_OTHER_DEVICE -> (holder as DeviceViewHolder).bindDevice(otherDeviceCount, devices.deviceList.get(position - 1), position >= 2 && devices.deviceList.get(position - 2).isMyDevice, object : PositionedCallback<DevicesBeenVO> {
                override fun onItemBound(i: Int, m: DevicesBeenVO) {
                    listener.insertAt(i, m)
                }

            }, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            DescribeViewHolder.create(activity)
        } else {
            DeviceViewHolder.create(activity)
        }
    }

    fun removeDevice(i: Int) {
        // i is a list index, not an adapter position, and an out-of-range i is ignored.
        if (!devices.deviceList.isNullOrEmpty() && devices.deviceList.size > i) {
            if (!devices.deviceList.removeAt(i).isMyDevice) {
                otherDeviceCount--
            }
            // The adapter position is i + 1 because the header occupies position 0.
            notifyItemRemoved(i + 1)
            notifyItemRangeChanged(i + 1, devices.deviceList.size - i)
        }
    }

    fun setDevices(result: DevicesVO) {
        devices = result;
        // The count is rebuilt from zero so that it matches only the new list.
        otherDeviceCount = 0
        for (vo in result.deviceList) {
            if (!vo.isMyDevice) {
                otherDeviceCount++
            }
        }
        notifyDataSetChanged()
    }
}
