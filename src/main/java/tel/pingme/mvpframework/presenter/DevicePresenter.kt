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
        if (!isViewAttached) return
        getView()?.showLoading()
        val deleteSingle = model.fetchDevice(device.deviceId)
        getActivity().subscribeSimple(
            "delDevice",
            deleteSingle,
            onNext = { response -> acceptDelete(position, response) },
            onError = { error -> handleDeleteError(error) }
        )
    }

    /**
     * position is passed through unchanged so the view can drop that row, and the response body is
     * not read.
     */
    private fun acceptDelete(position: Int, response: VerificationVO) {
        getView()?.hideLoading()
        getView()?.onDeviceRemoved(position)
    }

    private fun handleDeleteError(error: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(error)
    }

    fun loadDevices() {
        if (!isViewAttached) return
        getView()?.showLoading()
        // The list arrives as a single DevicesVO and is handed to the view as is.
        val deviceSingle = model.observeSortedDevices()
        getActivity().subscribeSimple(
            "getDevicesList",
            deviceSingle,
            onNext = { response -> acceptDevicesList(response) },
            onError = { error -> handleDevicesError(error) }
        )
    }

    private fun acceptDevicesList(response: DevicesVO) {
        getView()?.hideLoading()
        getView()?.showDevices(response)
    }

    private fun handleDevicesError(error: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(error)
    }
}
