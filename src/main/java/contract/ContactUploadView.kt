/*
 * Contacts view that reports loading, an empty result, and contacts as a flat list or grouped by
 * key.
 */
package contract

import app.model.ContactVO
import tel.pingme.base.LoadingView

interface ContactUploadView : LoadingView {
    fun showContactsLoading()
    fun showEmptyContacts()
    fun onGetContactSuccess(result: MutableList<ContactVO>)
    fun onGetContactSuccess(result: LinkedHashMap<String, List<ContactVO>>)
}
