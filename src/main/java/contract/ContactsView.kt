/*
 * Routes ContactSearchView's callbacks to this contacts screen's own methods, so implementers
 * write only the five abstract ones.
 */
package contract

import app.model.ContactVO
import app.ui.view.ContactSearchView
import tel.pingme.greendao.entry.CloudContact

interface ContactsView : ContactSearchView {
    fun showLocalContacts(contacts: List<ContactVO>)
    fun onCloudContactsLoaded(contactList: List<CloudContact>)
    fun setSearchPending(b: Boolean)
    fun onSearchQuery()
    fun onAccountContactsLoaded(groups: LinkedHashMap<String, List<ContactVO>>)

    /**
     * Makes a shallow copy into a new LinkedHashMap, which keeps the key order, to pass it on as
     * the read-only list-valued type.
     */
    override fun onGetContactSuccess(result: LinkedHashMap<String, MutableList<ContactVO>>) = onAccountContactsLoaded(LinkedHashMap(result))
    override fun onGetContactSuccess(result: List<ContactVO>) = showLocalContacts(result)
    override fun onGetCloudContactSuccess(it: List<CloudContact>) = onCloudContactsLoaded(it)
    override fun setGetCloudContact(isGet: Boolean) = setSearchPending(isGet)
    override fun searchCloudContactFromLocal() = onSearchQuery()
}
