/*
 * Shows devices in a RecyclerView with one fixed header row at adapter position 0, so device i
 * sits at position i + 1. setDevices replaces the list, counts the devices not marked as the
 * user's own and refreshes everything, and each bind passes that count along with the device. Rows
 * for other devices get a wrapper callback that forwards to the constructor's listener, while rows
 * for own devices get none. removeDevice takes list indices and shifts them by one when it
 * notifies.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.DevicesBeenVO
import tel.pingme.been.DevicesVO
import tel.pingme.ui.viewHolder.DeviceViewHolder
import tel.pingme.ui.viewHolder.EmptyViewHolder
import tel.pingme.widget.PositionedCallback

class DeviceListAdapter(
    private val activity: BaseActivity,
    private val listener: PositionedCallback<DevicesBeenVO>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerType = 0
    private val myDeviceType = 1
    private val otherDeviceType = 2
    /**
     * Number of devices whose isMyDevice is false; it is recomputed in setDevices, lowered in
     * removeDevice and passed to every bound device row.
     */
    private var otherDeviceCount = 0

    private var devices = DevicesVO()

    fun setDevices(result: DevicesVO) {
        this.devices = result

        otherDeviceCount = 0
        for (vo in result.deviceList) {
            if (!vo.isMyDevice) {
                otherDeviceCount++
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Adds one slot for the header, so three devices give a count of 4.
     */
    override fun getItemCount(): Int {
        return if (null != devices) {
            devices.deviceList.size + 1
        } else {
            1
        }
    }

    /**
     * Position 0 is always the header; otherwise the device at position - 1 picks the layout, so
     * position 2 reads deviceList[1].
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerType
        } else if (devices.deviceList[position - 1].isMyDevice) {
            myDeviceType
        } else {
            otherDeviceType
        }
    }

    /**
     * Both device types bind through DeviceViewHolder. The boolean is always true for own devices.
     * For other devices it is true only when the entry just before is an own device. Position 1
     * cannot meet position >= 2, so a leading other device gets false.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == headerType) {
            // the header row needs no binding
        } else if (type == myDeviceType) {
            (holder as DeviceViewHolder).bindDevice(
                otherDeviceCount,
                devices.deviceList[position - 1],
                true, null, position - 1
            )
        } else if (type == otherDeviceType) {
            (holder as DeviceViewHolder).bindDevice(
                otherDeviceCount,
                devices.deviceList[position - 1],
                position >= 2 && devices.deviceList[position - 2].isMyDevice,
                object : PositionedCallback<DevicesBeenVO> {
                    // Passes the holder's position and item unchanged to the adapter's listener.
                    override fun onItemBound(position: Int, m: DevicesBeenVO) {
                        listener.onItemBound(position, m)
                    }
                }, position - 1
            )
        }
    }

    /**
     * The header gets EmptyViewHolder; both device types share one DeviceViewHolder factory.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerType) {
            return EmptyViewHolder.create(activity)
        }

        return DeviceViewHolder.create(activity)
    }


    /**
     * position is a list index, not an adapter position, and empty lists or out-of-range indices
     * are ignored. Removing index 1 from three devices notifies adapter item 2 as removed and
     * rebinds 1 item from position 2.
     */
    fun removeDevice(position: Int) {
        val deviceList = devices.deviceList
        if (!deviceList.isNullOrEmpty()) {
            if (devices.deviceList.size > position) {
                if (!devices.deviceList.removeAt(position).isMyDevice) {
                    otherDeviceCount--
                }
                notifyItemRemoved(position + 1)
                notifyItemRangeChanged(position + 1, devices.deviceList.size - position)
            }
        }
    }
}
