/*
 * showCall turns vibration on and release turns it off, both through DeviceHelper.vibrate.
 */
package tel.pingme.utils

object CallController {
    fun showCall() = DeviceHelper.vibrate(true)

    fun release() = DeviceHelper.vibrate(false)
}
