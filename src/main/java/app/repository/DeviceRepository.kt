/*
 * Wraps device listing and removal from PingMeApplication.mApp.domain. Each fetched list is
 * reordered so that the device flagged isMyDevice comes first.
 */
package app.repository

import io.reactivex.Observable
import tel.pingme.been.DevicesBeenVO
import tel.pingme.been.DevicesVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

class DeviceRepository {

    fun removeDevice(id: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.removeDevice(id)
    }

    fun getDevices(): Observable<DevicesVO> {
        return PingMeApplication.mApp.domain.fetchDevices().doOnNext { vo ->
            // 当前设备排在最前
            vo.deviceList.sortWith(Comparator<DevicesBeenVO?> { first, second ->
                if (first?.isMyDevice == true) -1 else if (second?.isMyDevice == true) 1 else 0
            })
        }
    }
}
