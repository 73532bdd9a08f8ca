/*
 * Wraps a mutable device list; each instance gets its own new empty ArrayList.
 */
package tel.pingme.been

data class DevicesVO(
    var deviceList: MutableList<DevicesBeenVO> = ArrayList()
)
