/*
 * Callback contract for listing devices and reporting one removed by position.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.DevicesVO

interface DeviceListView : LoadingView {
    fun showDevices(result:DevicesVO)
    fun onDeviceRemoved(position: Int)
}
