/*
 * Drives a contact-selection screen: it loads contact sessions and groups them by account, passes
 * search and account-filter results to the view, and uploads the phone numbers the user selected.
 * Selected contacts become CloudContactInfo records, with consecutive phones of one contact merged
 * into one record. The records are serialized to JSON and joined with a separator string. Once all
 * are serialized, the joined text is split into JSON arrays of up to 50 entries, each sent through
 * a single-thread executor, and only the final batch's success ends the loading state.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import app.mainthread.MainThreadSchedulers
import app.ui.view.ContactSelectionView
import com.blankj.utilcode.util.n_2
import com.google.gson.Gson
import logging.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CloudContactInfo
import tel.pingme.been.PhoneInfo
import app.model.ContactVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.ContactSearchModel
import tel.pingme.utils.ContactConverter
import tel.pingme.utils.ThreadInfo
import schedulers.IoScheduler

class UploadCloudPresenter(activity: BaseActivity) : BasePresenter<ContactSelectionView>(activity) {

    private val contactModel = ContactSearchModel()
    /**
     * A single worker thread, so upload subscriptions are made one at a time in the order batches
     * are submitted.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())

    fun loadAllContacts() {
        getView()?.showLoading()
        val source = contactModel.getContactSessions()
        val transform = source.map { groupByAccount(ContactConverter.toContactVOs(it)) }
        getActivity().subscribeInternal("getAllContact", transform, { result ->
            val allData = PingMeApplication.mApp.contactManager.all
            // The grouped map is empty only when no sessions were converted; if the DAO still
            // holds rows in that case, the view gets the empty-contacts state instead of the map.
            if (result.isEmpty() && allData.isNotEmpty()) {
                getView()?.showEmptyContacts()
            } else {
                getView()?.onGetContactSuccess(result as LinkedHashMap<String, List<ContactVO>>)
                getView()?.hideLoading()
            }
        }, { onLoadAllError(it) }, true)
    }

    fun searchAndUpload(q: String, list: List<ContactVO>) {
        getActivity().subscribeSimple("key_search_contact_upload_cloud_activity", contactModel.searchContacts(q, list), { onSearchSuccess(it) }, { onSearchError(it) })
    }

    @SuppressLint("CheckResult")
    fun selectContactsFromAccount(result: LinkedHashMap<String, MutableList<ContactVO>>, accountName: String, key: String) {
        getActivity().subscribeSimple("key_select_contacts_from_account", contactModel.searchAccountContacts(result as LinkedHashMap<String, List<ContactVO>>, accountName, key), { onSelectSuccess(it) }, { onSelectError(it) })
    }

    /**
     * Builds a map whose first key holds every contact, followed by one key per accountName in
     * first-seen order. For example, A(x), B(y), C(x) gives all_contact_list=[A,B,C], x=[A,C] and
     * y=[B]. An empty input yields an empty map.
     */
    private fun groupByAccount(contactVOs: List<ContactVO>): LinkedHashMap<String, MutableList<ContactVO>> {
        val result = LinkedHashMap<String, MutableList<ContactVO>>()
        if (contactVOs.isNotEmpty()) {
            // The cast keeps the same list instance rather than making a copy, so the combined
            // entry is the input list itself while the per-account lists are new.
            result["all_contact_list"] = contactVOs as MutableList<ContactVO>
            for (session in contactVOs) {
                val accountName = session.accountName
                var list = result[accountName]
                if (list == null) {
                    n_2.t("accountName $accountName accountType ${session.accountType} name ${session.name} phone ${session.phone}")
                    list = arrayListOf()
                    result[accountName] = list
                }
                list.add(session)
            }
        }
        return result
    }

    private fun onLoadAllError(t: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(t)
    }

    private fun onSearchSuccess(vos: List<ContactVO>) = getView()?.onGetContactSuccess(vos)
    private fun onSearchError(t: Throwable) = getView()?.onError(t)
    private fun onSelectSuccess(vos: List<ContactVO>) = getView()?.onGetContactSuccess(vos)
    private fun onSelectError(t: Throwable) = getView()?.onError(t)

    /**
     * Collects the selected numbers. A contact whose multiContactList has more than one entry
     * contributes each selected phone from that list; any other contact contributes its own phone
     * only when the contact itself is selected.
     */
    @SuppressLint("CheckResult")
    fun uploadContacts(contactVOs: List<ContactVO>) {
        n_2.t("upLoadContact")
        val updateList: MutableList<CloudContactInfo> = arrayListOf()
        for (contact in contactVOs) {
            val multiContactList = contact.multiContactList
            if (multiContactList != null && multiContactList.isNotEmpty() && multiContactList.size > 1) {
                for (phone in multiContactList) {
                    if (phone.selected) {
                        addPhone(updateList, contact.contactID, contact.name, phone.phone, phone.phoneType, contact.companyName, contact.email)
                    }
                }
            } else {
                if (contact.selected) {
                    addPhone(updateList, contact.contactID, contact.name, contact.phone, contact.phoneType, contact.companyName, contact.email)
                }
            }
        }
        // When nothing is selected, no loading indicator is shown and no request is made.
        if (updateList.size == 0) return
        n_2.t("size ${updateList.size}")
        getView()?.showLoading()
        val sb = StringBuffer()
        // Each record is emitted on the IO scheduler and shifted by 200 ms. onNext turns it into
        // JSON followed by the separator, and onComplete hands the whole buffer to uploadBatches;
        // an error is only logged, and because onComplete then never runs, no upload happens.
        Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<CloudContactInfo> ->
            for (info in updateList) {
                emitter.onNext(info)
            }
            emitter.onComplete()
        } as ObservableOnSubscribe<CloudContactInfo>)
                .subscribeOn(IoScheduler.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe(
                        { cloudContactInfo ->
                            val jsonBean = Gson().toJson(cloudContactInfo)
                            n_2.w(jsonBean)
                            sb.append(jsonBean).append("&&&")
                        },
                        { throwable -> n_2.t("Throwable ${throwable.message}") },
                        { uploadBatches(sb) }
                )
    }

    /**
     * Merges a phone into the last record when it has the same contactId, otherwise starts a new
     * record. Only the last record is compared, so the same contact appearing non-adjacently
     * yields two records; ids 1,1,2 give two records, the first holding two phones.
     */
    private fun addPhone(result: MutableList<CloudContactInfo>, contactId: String, name: String, phone: String, type: String, companyName: String, email: String) {
        if (result.size == 0) {
            val item = createCloudContact(contactId, name, phone, type, companyName, email)
            result.add(item)
        } else {
            val cc = result[result.size - 1]
            if (contactId == cc.localId) {
                val item = PhoneInfo()
                item.tag = type
                item.phone = phone
                cc.phoneList.add(item)
            } else {
                val item = createCloudContact(contactId, name, phone, type, companyName, email)
                result.add(item)
            }
        }
    }

    /**
     * Name, company and email come from the first phone seen for a contact; later merged phones
     * add only a tag and a number.
     */
    private fun createCloudContact(contactId: String, name: String, phone: String, type: String, companyName: String, email: String): CloudContactInfo {
        val phoneInfo = PhoneInfo()
        phoneInfo.tag = type
        phoneInfo.phone = phone
        val contactInfo = CloudContactInfo()
        contactInfo.localId = contactId
        contactInfo.name = name
        contactInfo.companyName = companyName
        contactInfo.email = email
        contactInfo.phoneList.add(phoneInfo)
        return contactInfo
    }

    // Sends the collected JSON entries as JSON arrays of at most 50 entries each.
    private fun uploadBatches(sb: StringBuffer) {
        // A length above the separator's three characters means at least one entry exists;
        // deleting the trailing separator keeps the split from producing an empty last part.
        if (sb.length > 3) {
            sb.delete(sb.length - 3, sb.length)
            n_2.t("sb $sb")
            val parts = sb.toString().split("&&&")
            val addressBooks = StringBuffer()
            // Parts are written as JSON arrays: an index where j%50==0 opens a bracket, and an
            // index where (j+1)%50==0, or the last index, closes it and uploads. With 120 parts
            // the arrays cover 0–49, 50–99 and 100–119, and only the third is flagged isEnd.
            for (j in parts.indices) {
                if (j % 50 == 0) {
                    addressBooks.setLength(0)
                    addressBooks.append("[")
                    addressBooks.append(parts[j])
                    // A part that both starts a chunk and is the last part opens and closes its
                    // array here; for example, a single part gives [p0], and 101 parts end with
                    // the array [p100].
                    if (j == parts.size - 1) {
                        addressBooks.append("]")
                        uploadAddressBook(addressBooks.toString(), j == parts.size - 1)
                    } else {
                        addressBooks.append(",")
                    }
                } else if ((j + 1) % 50 == 0 || j == parts.size - 1) {
                    addressBooks.append(parts[j])
                    addressBooks.append("]")
                    uploadAddressBook(addressBooks.toString(), j == parts.size - 1)
                } else {
                    addressBooks.append(parts[j])
                    addressBooks.append(",")
                }
            }
        } else {
            Logger.info("联系人 checkMyAddressList")
        }
    }

    /**
     * Each batch is handed to the executor, and responses are observed on the main thread, so view
     * calls run there. Only a successful response for the isEnd batch hides loading and shows the
     * contacts-loading state; a failed batch hides loading and is reported to the view.
     */
    fun uploadAddressBook(addressBooks: String, isEnd: Boolean) {
        n_2.t("isEnd $isEnd addressBooks length ${addressBooks.length}")
        Logger.debug("addressBooks length ${addressBooks.length}")
        executor.execute {
            PingMeApplication.mApp
                    .domain
                    .uploadAddressBook(addressBooks)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe({
                        n_2.t("================thread ${ThreadInfo.describe()} isEnd $isEnd ")
                        if (isEnd) {
                            getView()?.hideLoading()
                            getView()?.showContactsLoading()
                        }
                    }, {
                        n_2.k("================thread ${ThreadInfo.describe()} Throwable $it ")
                        getView()?.hideLoading()
                        getView()?.onError(it)
                    })
        }
    }
}
