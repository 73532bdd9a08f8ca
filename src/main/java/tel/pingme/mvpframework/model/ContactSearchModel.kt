/*
 * Filters contact lists for the search screens. getContactSessions emits the contact manager's
 * sessions once. The two search methods scan a list and keep items whose lowercased name or raw
 * phone contains the key, or whose sub-contacts hold the key as a phone. They emit the matches in
 * source order and then complete.
 */
package tel.pingme.mvpframework.model

import com.coorchice.library.utils.LogUtils
import io.reactivex.Observable
import java.util.Locale
import app.model.ContactSession
import app.model.ContactSubVO
import app.model.ContactVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ThreadInfo

class ContactSearchModel {

    fun getContactSessions(): Observable<List<ContactSession>> {
        return Observable.create { emitter ->
            emitter.onNext(PingMeApplication.mApp.contactManager.all)
            emitter.onComplete()
        }
    }

    fun searchContacts(
        q: String,
        list: List<ContactVO>
    ): Observable<List<ContactVO>> {

        return Observable.create {

            LogUtils.i("======== isMainThread " + ThreadInfo.isMainThread())

            val temp = ArrayList<ContactVO>()
            // The query is lowercased in the default locale and trimmed; an empty key is contained
            // in every string, so then every contact matches.
            val inputKey =
                q.lowercase(Locale.getDefault()).trim()
            var name: String
            var number: String

            for (item in list) {
                name = item.name.lowercase(Locale.getDefault())
                number =
                    item.phone
                if (name.trim().contains(inputKey) || number.contains(inputKey)
                        ) {
                    temp.add(item)
                    continue
                }

                // This is the fallback for contacts with several numbers. A probe ContactSubVO
                // carrying the key as its phone is looked up with contains, so a hit depends on
                // ContactSubVO's equals and needs a whole match, not a substring.
                if (item.multiContactList != null && item.multiContactList!!.isNotEmpty()) {
                    val tempTwo =
                        ContactSubVO()
                    tempTwo.phone = inputKey
                    if (item.multiContactList!!.contains(tempTwo)) {
                        temp.add(item)
                        continue
                    }
                }

            }
            it.onNext(temp)
            it.onComplete()
        }
    }

    fun searchAccountContacts(
        result: LinkedHashMap<String, List<ContactVO>>,
        accountName: String,
        key: String
    ): Observable<List<ContactVO>> {

        return Observable.create {

            LogUtils.i("======== isMainThread " + ThreadInfo.isMainThread())

            // Every item under "all_contact_list" has selected cleared, which changes the caller's
            // objects, before the account's own list is searched; a missing map key gives an empty
            // list.
            val sourceList = result.get("all_contact_list") ?: ArrayList<ContactVO>()

            // clear the selection in the full contact list
            for (item in sourceList) {
                item.selected =
                    false
            }

            val rawList = result.get(accountName) ?: ArrayList<ContactVO>()

            val searchList =
                ArrayList<ContactVO>()
            var name: String
            var number: String

            for (item in rawList) {
                name = item.name.lowercase(Locale.getDefault())
                number =
                    item.phone
                // Unlike searchContacts, key is used as given here, so a key with uppercase
                // letters cannot match the lowercased names, only phone text.
                if (name.contains(key) || number.contains(key)
                        ) {
                    searchList.add(item)
                    continue
                }

                if (item.multiContactList != null && item.multiContactList!!.isNotEmpty()) {
                    val tempTwo =
                        ContactSubVO()
                    tempTwo.phone = key
                    if (item.multiContactList!!.contains(tempTwo)) {
                        searchList.add(item)
                        continue
                    }
                }

            }
                it.onNext(searchList)
            it.onComplete()
        }
    }

}
