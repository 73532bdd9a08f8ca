/*
 * Searches cloud contacts by a key and converts the result with ContactConverter into CloudContact
 * entries. It then passes the list or the error to the view, hiding the loading indicator either
 * way.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.CloudContactView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.mvpframework.model.ContactSearchRepository
import tel.pingme.utils.ContactConverter

class CloudContactPresenter(activity: BaseActivity) : BasePresenter<CloudContactView>(activity) {
    private val model = ContactSearchRepository()

    /**
     * Unlike the other loaders, this does not check isViewAttached or show loading itself, and
     * every view call is null-safe.
     */
    fun loadCloudContacts(searchKey: String) {
        getActivity().subscribeSimple("key_get_all_cloud_contact", model.searchCloudContacts(searchKey).map {
            ContactConverter.convert(it)
        }, {
            dispatchCloudContacts(it)
        }, {
            onCloudContactsError(it)
        })
    }


    private fun dispatchCloudContacts(list: List<CloudContact>) {
        getView()?.onGetCloudContactSuccess(list)
        getView()?.hideLoading()
    }

    private fun onCloudContactsError(e: Throwable) {
        getView()?.onError(e)
        getView()?.hideLoading()
    }
}
