/*
 * Callback contract for contact selection, receiving contacts grouped in an insertion-ordered map
 * or as a flat list, plus empty and loading states.
 */
package app.ui.view

import java.util.LinkedHashMap
import tel.pingme.base.LoadingView
import app.model.ContactVO

interface ContactSelectionView : LoadingView {
    fun onGetContactSuccess(result: LinkedHashMap<String, List<ContactVO>>)
    fun onGetContactSuccess(result: List<ContactVO>)
    fun showEmptyContacts()
    fun showContactsLoading()
}
