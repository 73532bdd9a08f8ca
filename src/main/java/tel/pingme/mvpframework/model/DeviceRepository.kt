/*
 * Loads devices from the server and sorts each emitted list in place inside doOnNext, so
 * subscribers only ever see the sorted order.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.DevicesBeenVO
import tel.pingme.been.DevicesVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

class DeviceRepository {

    fun fetchDevice(id: String): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.removeDevice(id)

    fun observeSortedDevices(): Observable<DevicesVO> =
        PingMeApplication.mApp.domain.fetchDevices()
            .doOnNext { vo ->
                vo.deviceList.sortWith { vo1: DevicesBeenVO?, vo2: DevicesBeenVO? ->
                    compareDevices(vo1, vo2)
                }
            }

    // the own device is sorted first
    private fun compareDevices(
        vo1: DevicesBeenVO?,
        vo2: DevicesBeenVO?
    ) = when {
            // An own device goes before any other entry. Two entries that are not own devices, or
            // are null, compare equal, so the stable sortWith keeps their server order.
            vo1 != null && vo1.isMyDevice -> -1
            vo2 != null &&vo2.isMyDevice -> 1
            else -> 0
        }
}
