/*
 * Single callback that receives a targets string and whether the action is a call.
 */
package tel.pingme.ui.fragment

interface ResultCallback {
    fun onResult(targets: String, isCall: Boolean)
}
