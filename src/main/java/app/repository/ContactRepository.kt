/*
 * Bridges the contact screens to the domain's account and cloud address book calls, and does local
 * contact work: giving cloud contacts an alphabetic sort key, searching cloud contacts by name,
 * and filtering ContactVO lists. Both filters match a substring of the lowercased name or of the
 * raw phone. A contact failing both falls back to multiContactList.contains with a ContactSubVO
 * carrying only the query as its phone, so that match follows ContactSubVO's equals.
 */
package app.repository

import android.annotation.SuppressLint
import app.model.ContactSession
import app.model.ContactSubVO
import app.model.ContactVO
import com.blankj.utilcode.util.o_2
import io.reactivex.Observable
import java.util.Locale
import tel.pingme.been.CloudContactList
import tel.pingme.been.CloudContactVO
import tel.pingme.been.VerificationVO
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactUtils
import text.chinese.ChineseUtils
import util.StringUtils

@SuppressLint("DefaultLocale")
class ContactRepository {
    fun loadAccounts(): Observable<Any> {
        return PingMeApplication.mApp.domain.fetchAccountList()
    }

    fun deleteContact(ids: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.deleteCloudAddressBook(ids)
    }

    fun getDefaultContactList(): Observable<List<ContactSession>> {
        return Observable.create {
            it.onNext(PingMeApplication.mApp.contactManager.all)
            it.onComplete()
        }
    }

    fun loadCloudContacts(sinceTime: String, startTime: String): Observable<CloudContactList> {
        o_2.t("===========sinceTime $sinceTime")
        return PingMeApplication.mApp.domain.getCloudAddressBook(sinceTime, startTime)
    }

    /**
     * Contacts with empty names are dropped. The sort key is written onto each input
     * CloudContactVO before conversion: the uppercased first pinyin letter for a Chinese first
     * character, the uppercased letter for a letter, and "#" otherwise; for example, "alice" gives
     * "A" and "3M" gives "#".
     */
    fun convertCloudList2ContactList(cloudContactList: List<CloudContactVO>): List<CloudContact> {
        val contactList: MutableList<CloudContact> = mutableListOf()
        for (cloudContact in cloudContactList) {
            val name = cloudContact.name
            if (StringUtils.isNotEmpty(name)) {
                var key = "#"
                name?.let {
                    val firstChar = it[0]
                    if (StringUtils.isNotEmpty(firstChar.toString())) {
                        key = if (ChineseUtils.isChineseChar(firstChar)) {
                            val pinyin = ChineseUtils.toPinyin2(it)
                            "${Character.toUpperCase(pinyin[0])}"
                        } else if (ChineseUtils.isLetter(firstChar)) {
                            "${Character.toUpperCase(firstChar)}"
                        } else {
                            "#"
                        }
                    }
                }
                cloudContact.sortKey = key
                contactList.add(ContactUtils.instance.convertCloudContact(cloudContact))
            }
        }
        return contactList
    }

    fun searchCloudContacts(searchKey: String): Observable<List<CloudContact>> {
        return Observable.create {
            it.onNext(PingMeApplication.mApp.cloudContactDaoManager.searchByName(searchKey))
            it.onComplete()
        }
    }

    /**
     * The query and the name are lowercased and trimmed, while the phone is compared as stored;
     * for example, " Ann " matches "Joanna". An empty query matches every contact.
     */
    fun searchContacts(q: String, list: List<ContactVO>): Observable<List<ContactVO>> {
        return Observable.create { emitter ->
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
     * First clears selected on every contact under "all_contact_list", changing those shared
     * objects even when nothing matches, then filters the accountName group; a missing group
     * yields an empty list. The key is used as given, so a name match needs it in lower case:
     * "ann" matches "Anna" but "Ann" does not.
     */
    fun onFilterChanged(
        result: LinkedHashMap<String, List<ContactVO>>,
        accountName: String,
        key: String
    ): Observable<List<ContactVO>> {
        return Observable.create { emitter ->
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
