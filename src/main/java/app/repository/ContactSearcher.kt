/*
 * Supplies the contact list and two filters over ContactVO lists, using the same logic as
 * ContactRepository's searchContacts and onFilterChanged, each as an Observable whose work runs on
 * subscription. Both filters log whether they run on the main thread, which shows the scheduler
 * the caller subscribed on.
 */
package app.repository

import com.coorchice.library.utils.LogUtils
import app.model.ContactSession
import app.model.ContactSubVO
import app.model.ContactVO
import io.reactivex.Observable
import java.util.Locale
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ThreadUtils

class ContactSearcher {
    fun getDefaultContactList(): Observable<List<ContactSession>> {
        return Observable.create {
            it.onNext(PingMeApplication.mApp.contactManager.all)
            it.onComplete()
        }
    }

    /**
     * The query and the name are lowercased and trimmed, while the phone is compared as stored. A
     * contact failing both falls back to an equality match against a ContactSubVO holding the
     * query as its phone. An empty query keeps every contact.
     */
    fun searchContacts(q: String, list: List<ContactVO>): Observable<List<ContactVO>> {
        return Observable.create { emitter ->
            LogUtils.i("======== isMainThread ${ThreadUtils.instance.isMainThread()}")
            val result = mutableListOf<ContactVO>()
            val compareText = q.lowercase(Locale.getDefault()).trim()
            for (contact in list) {
                val contactPhone = contact.phone
                val contactName =
                    contact.name.lowercase(Locale.getDefault()).trim()
                if (contactName.contains(compareText) || contactPhone.contains(compareText)) {
                    result.add(contact)
                } else {
                    val multiContactList = contact.multiContactList
                    if (multiContactList != null && multiContactList.isNotEmpty()) {
                        val subVO = ContactSubVO()
                        subVO.phone = compareText
                        if (contact.multiContactList!!.contains(subVO)) {
                            result.add(contact)
                        }
                    }
                }
            }
            emitter.onNext(result)
            emitter.onComplete()
        }
    }

    /**
     * Resets selected on all contacts under "all_contact_list" before filtering the accountName
     * group, so earlier selections are cleared on every call. The key is not lowercased, so "Ann"
     * never matches a name while "ann" matches "Anna". A missing group emits an empty list.
     */
    fun filterGroupedContacts(
        result: LinkedHashMap<String, List<ContactVO>>,
        accountName: String,
        key: String
    ): Observable<List<ContactVO>> {
        return Observable.create { emitter ->
            LogUtils.i("======== isMainThread ${ThreadUtils.instance.isMainThread()}")
            val allContactList =
                result["all_contact_list"] ?: mutableListOf()
            for (contact in allContactList) {
                contact.selected = false
            }
            val contactList = result[accountName] ?: mutableListOf()
            val filtered = mutableListOf<ContactVO>()
            for (contact in contactList) {
                val contactName = contact.name.lowercase(Locale.getDefault())
                val contactPhone = contact.phone
                if (contactName.contains(key) || contactPhone.contains(key)) {
                    filtered.add(contact)
                } else {
                    val multiContactList = contact.multiContactList
                    if (multiContactList != null && multiContactList.isNotEmpty()) {
                        val subVO = ContactSubVO()
                        subVO.phone = key
                        if (contact.multiContactList!!.contains(subVO)) {
                            filtered.add(contact)
                        }
                    }
                }
            }
            emitter.onNext(filtered)
            emitter.onComplete()
        }
    }
}
