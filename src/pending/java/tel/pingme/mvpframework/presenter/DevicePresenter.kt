/*
 * Fetches the device list and removes a single device for the device screen, each as one call
 * through the activity's subscribeSimple helper. Both actions return early when no view is
 * attached and show loading before the call. They hide loading before delivering either the result
 * or the error.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.DeviceListView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.DevicesBeenVO
import tel.pingme.been.DevicesVO
import tel.pingme.been.VerificationVO
import tel.pingme.mvpframework.model.DeviceRepository

class DevicePresenter(activity: BaseActivity) : BasePresenter<DeviceListView>(activity) {
    private val model: DeviceRepository = DeviceRepository()

    fun deleteDevice(position: Int, device: DevicesBeenVO) {
        if (!isViewAttached()) return
        view?.showLoading()
        val deleteSingle = model.fetchDevice(device.deviceId)
        activity.subscribeSimple(
            "delDevice",
            deleteSingle,
            onSuccess = { response -> acceptDelete(position, response) },
            onError = { error -> handleDeleteError(error) }
        )
    }

    /**
     * position is passed through unchanged so the view can drop that row, and the response body is
     * not read.
     */
    private fun acceptDelete(position: Int, response: VerificationVO) {
        view?.hideLoading()
        view?.onDeviceRemoved(position)
    }

    private fun handleDeleteError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }

    fun loadDevices() {
        if (!isViewAttached()) return
        view?.showLoading()
        // The list arrives as a single DevicesVO and is handed to the view as is.
        val deviceSingle = model.observeSortedDevices()
        activity.subscribeSimple(
            "getDevicesList",
            deviceSingle,
            onSuccess = { response -> acceptDevicesList(response) },
            onError = { error -> handleDevicesError(error) }
        )
    }

    private fun acceptDevicesList(response: DevicesVO) {
        view?.hideLoading()
        view?.showDevices(response)
    }

    private fun handleDevicesError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }
}
