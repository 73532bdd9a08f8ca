/*
 * Reads the device contacts, groups them by account for display, filters and searches them, and
 * uploads the chosen phone numbers. uploadContacts flattens the selection into CloudContactInfo
 * records and serializes each one to JSON on an Rx pipeline. It then joins them into JSON-array
 * strings of up to 50 entries and passes each to uploadAddressBookChunk, which queues the request
 * on a single-thread executor. Only the final chunk's result reaches the view.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import app.base.BasePresenter
import app.model.ContactVO
import app.repository.ContactSearcher
import com.alibaba.fastjson.JSON
import com.coorchice.library.utils.LogUtils
import schedulers.IoScheduler
import logging.Logger
import io.reactivex.Observable
import tel.pingme.base.BaseActivity
import tel.pingme.been.CloudContactInfo
import tel.pingme.been.PhoneInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactUtils
import tel.pingme.utils.ThreadUtils
import contract.ContactUploadView
import schedulers.MainScheduler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ContactUploadPresenter(activity : BaseActivity) : BasePresenter<ContactUploadView>(activity){
    private val repository = ContactSearcher()
    /**
     * At most one worker thread with an unbounded queue, so chunk tasks run one at a time in
     * submission order. With zero core threads and zero keep-alive, the worker ends once the queue
     * is empty. Only the subscribe calls are serialized here; when each request finishes depends
     * on the Observable that uploadAddressBook returns.
     */
    private val executor = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())

    fun loadAllContacts () {

        getView()?.hideLoading()
        getActivity().subscribeInternal(
            "getAllContact",
            repository.getDefaultContactList().map {
                // Grouping happens inside map, so the callbacks below receive the account map
                // rather than the raw list.
                groupByAccount(ContactUtils.groupContacts(it))
            },
            {
                // The map is empty only when the loaded list is empty, because groupByAccount adds
                // entries only for a non-empty list.
                if (it.size == 0) {
                    getView()?.showEmptyContacts()
                } else {
                    getView()?.onGetContactSuccess(it)
                    getView()?.showLoading()
                }

            },
            onError = {
                getView()?.showLoading()
                getView()?.onError(it)
            },
            autoReset = true)
    }

    /**
     * Filters input by q through the repository and copies the matches into a mutable list before
     * handing them to the view.
     */
    fun searchUploadContacts(q: String, input : List<ContactVO>) {
        getActivity().subscribeSimple("key_search_contact_upload_cloud_activity",repository.searchContacts(q, input),
            onNext = {
                getView()?.onGetContactSuccess(it.toMutableList())
            },
            onError = {
                getView()?.onError(it)
            }
        )
    }

    /**
     * Narrows a map built by groupByAccount to the given account and key through the repository,
     * then shows the matches.
     */
    @SuppressLint("CheckResult")
    fun selectContactsFromAccount(result : LinkedHashMap<String, List<ContactVO>>, accountName: String, key: String) {
        getActivity().subscribeSimple("key_select_contacts_from_account",repository.filterGroupedContacts(result, accountName, key),
            onNext = {
                getView()?.onGetContactSuccess(it.toMutableList())
            },
            onError = {
                getView()?.onError(it)
            }
        )
    }

    /**
     * Builds records only from selected phones and returns early if there are none. Otherwise it
     * serializes each record, chunks the JSON, and leaves the view update to the last chunk's
     * upload result.
     */
    @SuppressLint("CheckResult")
    fun uploadContacts(contactVOs : List<ContactVO>) {
        LogUtils.i("upLoadContact")
        val cloudContactList = mutableListOf<CloudContactInfo>()
        for (contactVO in contactVOs) {
            if (contactVO.selected) {
                // A contact with zero or one sub-entry uploads its own phone. A contact with two
                // or more sub-entries uploads only its selected sub-entries, whatever its own
                // selected flag, which is why the else-if branch below repeats the same loop for
                // unselected parents.
                if (contactVO.multiContactList.isNullOrEmpty() || (contactVO.multiContactList?.size ?: 0) <= 1) {
                    addContactToList(
                        cloudContactList,
                        contactVO.contactID,
                        contactVO.name,
                        contactVO.phone,
                        contactVO.phoneType,
                        contactVO.companyName,
                        contactVO.email
                    )
                } else {
                    contactVO.multiContactList!!.forEach { sub ->
                        if (sub.selected) {
                            addContactToList(
                                cloudContactList,
                                contactVO.contactID,
                                contactVO.name,
                                sub.phone,
                                sub.phoneType,
                                contactVO.companyName,
                                contactVO.email
                            )
                        }
                    }
                }
            } else if (!contactVO.multiContactList.isNullOrEmpty() && contactVO.multiContactList!!.size > 1) {
                contactVO.multiContactList!!.forEach { sub ->
                    if (sub.selected) {
                        addContactToList(
                            cloudContactList,
                            contactVO.contactID,
                            contactVO.name,
                            sub.phone,
                            sub.phoneType,
                            contactVO.companyName,
                            contactVO.email
                        )
                    }
                }
            }
        }
        val size = cloudContactList.size
        // With nothing selected, return before touching the view or starting the pipeline.
        if (size == 0) {
            return
        }
        LogUtils.i("size " + cloudContactList + ".size")

        getView()?.hideLoading()
        // Collects each contact's JSON followed by the separator "&&&". The completion callback
        // strips the last separator and splits on it, so each serialized record must not itself
        // contain that separator.
        val sb = StringBuffer()
        // Emits the collected records on the IO scheduler, each delayed by 200 ms. There is no
        // observeOn, so all three callbacks run on the scheduler that delay uses by default, not
        // on the main thread.
        Observable.create<CloudContactInfo> {
            for (item in cloudContactList) {
                it.onNext(item)
            }
            it.onComplete()
        }.subscribeOn(IoScheduler.io())
            .delay(200,TimeUnit.MILLISECONDS)
            .subscribe({ ccInfo ->
                run {
                    val string = JSON.toJSONString(ccInfo)
                    LogUtils.i("ccInfo " + string)
                    sb.append(string).append("&&&")

                }
            }, {
                LogUtils.i("Throwable " + it + ".message")
            }, {
                // More than three characters means at least one record plus its trailing separator
                // was appended. The delete removes exactly that last separator.
                if (sb.length>3) {
                    sb.delete(sb.length-3,sb.length)

                    LogUtils.i("sb " + sb)

                    // Upload the serialized contacts as JSON arrays of up to 50 entries each
                    val list = sb.toString().split("&&&")
                    val sbArray = StringBuffer()

                    // With 120 entries, index 0 opens "[s0," and indices 1 to 48 add "s,". Index
                    // 49 closes "…s49]" and uploads with isEnd false, and indices 50 to 99 repeat
                    // that. Index 100 opens the last array, and index 119, being last, closes it
                    // and uploads with isEnd true. A lone final entry at a multiple of 50, such as
                    // index 100 of 101, is opened and closed in the first branch.
                    list.forEachIndexed { index, s ->
                        if (index % 50 == 0) {
                            sbArray.setLength(0)
                            sbArray.append("[").append(s)

                            if (index == list.size - 1) {
                                sbArray.append("]")
                                uploadAddressBookChunk(sbArray.toString(), isEnd = index == list.size - 1)
                            } else
                                sbArray.append(",")
                        } else if ((index + 1) % 50 == 0 || index == list.size - 1) {
                            sbArray.append(s).append("]")
                            uploadAddressBookChunk(sbArray.toString(), isEnd = index == list.size - 1)
                        } else
                            sbArray.append(s).append(",")
                    }
                } else {
                    Logger.log("联系人 checkMyAddressList")
                }
            })
    }

    /**
     * Queues one upload of a JSON-array string on the single-thread executor. Only the chunk
     * flagged isEnd updates the view, on the main thread: success switches the loading state and
     * shows the contacts loading view, and failure reports the error. Results of earlier chunks
     * are only logged.
     */
    fun uploadAddressBookChunk(addressBooks : String, isEnd : Boolean) {
        LogUtils.i("isEnd " + isEnd + " addressBooks length " + addressBooks.length)
        Logger.save("addressBooks length " + addressBooks.length)

        executor.execute {

            PingMeApplication.mApp.domain
                .uploadAddressBook(addressBooks)
                .observeOn(MainScheduler.mainThread())
                .subscribe({
                    LogUtils.i("================thread " + ThreadUtils.current() + " isEnd " + isEnd + " ")
                    if (isEnd) {
                        getView()?.showLoading()
                        getView()?.showContactsLoading()
                    }
                }, {
                    LogUtils.e("================thread " + ThreadUtils.current() + " Throwable " + it + " ")
                    if (isEnd) {
                        getView()?.hideLoading()
                        getView()?.onError(it)
                    }
                })
        }


    }


    /**
     * Merges consecutive phones of the same contact. If contactID matches the last record, the
     * phone is added to that record's phoneList; otherwise a new record is built. Only the last
     * record is compared, so IDs 7, 7, 9, 7 give three records: 7 with two phones, then 9, then 7
     * again. The upload loop adds a contact's sub-entries one after another, so those sub-entries
     * merge.
     */
    private fun addContactToList(
        cloudContactList: MutableList<CloudContactInfo>,
        contactID: String,
        name: String,
        phone: String,
        phoneType: String,
        companyName: String,
        email: String
    ) {
        if (cloudContactList.size == 0) {
            cloudContactList.add(
                buildCloudContact(
                    contactID,
                    name,
                    phone,
                    phoneType,
                    companyName,
                    email
                )
            )
        } else {
            val lastInfo = cloudContactList[cloudContactList.size - 1]
            if (contactID == lastInfo.localId) {
                val phoneInfo = PhoneInfo()
                phoneInfo.tag = phoneType
                phoneInfo.phone = phone
                lastInfo.phoneList.add(phoneInfo)
            } else {
                cloudContactList.add(
                    buildCloudContact(
                        contactID,
                        name,
                        phone,
                        phoneType,
                        companyName,
                        email
                    )
                )
            }
        }
    }

    /**
     * The new record's phoneList starts with exactly the one given phone and its tag.
     */
    private fun buildCloudContact(
        contactID: String,
        name: String,
        phone: String,
        phoneType: String,
        companyName: String,
        email: String
    ): CloudContactInfo {
        val phoneInfo = PhoneInfo()
        phoneInfo.tag = phoneType
        phoneInfo.phone = phone
        val info = CloudContactInfo()
        info.localId = contactID
        info.name = name
        info.companyName = companyName
        info.email = email
        info.phoneList.add(phoneInfo)
        return info
    }

    /**
     * Keeps the whole list under a fixed key, then one list per accountName in first-seen order.
     * For example, A(x), B(y), C(x) gives {all_contact_list: [A, B, C], x: [A, C], y: [B]}. An
     * empty input gives an empty map.
     */
    private fun groupByAccount(list: List<ContactVO>) : LinkedHashMap<String, List<ContactVO>>{
        val result = LinkedHashMap<String, List<ContactVO>>()
        if (list.isNotEmpty()) {
            val allContactL = "all_contact_list"
            // Inserted first, so the full list is the first entry when the map is iterated.
            result[allContactL] = list
            for (item in list) {
                val type = item.accountName
                var orDefault = result[type] as MutableList<ContactVO>?
                if (orDefault == null) {
                    LogUtils.i(
                        "accountName " + type +
                                " accountType " + item.accountType +
                                " name " + item.name +
                                " phone " + item.phone
                    )
                    orDefault = mutableListOf()
                    result[type] = orDefault
                }
                orDefault.add(item)
            }
        }
        return result
    }
}
