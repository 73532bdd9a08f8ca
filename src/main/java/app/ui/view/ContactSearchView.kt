/*
 * Callback contract for contact search: local contacts arrive either grouped in an
 * insertion-ordered map keyed by string or as a flat list, and cloud contacts arrive separately.
 */
package app.ui.view

import java.util.LinkedHashMap
import tel.pingme.base.LoadingView
import tel.pingme.greendao.entry.CloudContact
import app.model.ContactVO

interface ContactSearchView : LoadingView {
    fun onGetContactSuccess(result: LinkedHashMap<String, MutableList<ContactVO>>)
    fun onGetContactSuccess(result: List<ContactVO>)
    fun onGetCloudContactSuccess(it: List<CloudContact>)
    fun setGetCloudContact(isGet: Boolean)
    fun searchCloudContactFromLocal()
}
