/*
 * Presenter for a contact search view. It groups loaded contacts by account, searches cloud
 * contacts stored locally, and pulls cloud contacts from the network page by page, saving each
 * page to the database. Every operation runs as a keyed subscription on the activity, and results
 * and errors go to currentView through null-safe calls. The onlyFriend flag from setOnlyFriend
 * picks the friend-only converters in every path. The fields searchKey, sinceTime and
 * nextStartTime carry state between network pages, and the local-and-net search starts the network
 * search only after its local results are shown.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import app.ui.view.ContactSearchView
import com.blankj.utilcode.util.n_2
import event.ContactChangeEvent
import org.greenrobot.eventbus.EventBus
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CloudContactList
import tel.pingme.greendao.entry.CloudContact
import app.model.ContactVO
import tel.pingme.init.PingMeApplication
import app.repository.ContactRepository
import tel.pingme.utils.ContactConverter
import java.util.concurrent.TimeUnit

class CloudContactPresenter3(activity: BaseActivity) : BasePresenter<ContactSearchView>(activity) {

    /**
     * Supplies every remote and local observable used by this presenter, and is also public.
     */
    val contactModel = ContactRepository()
    /**
     * Set by the local-and-net search and the network search so that later pages query the
     * database with the same key.
     */
    private var searchKey = ""
    /**
     * Paging cursor: sent with each network fetch and replaced from every response; an empty value
     * means the last page has arrived.
     */
    var nextStartTime = ""
    var sinceTime = ""
        private set
    /**
     * When true, the conversions keep only friends.
     */
    private var onlyFriend = false

    /**
     * On success the result value is ignored and a ContactChangeEvent is posted on the default
     * EventBus so its subscribers can reload.
     */
    fun checkAddressBook() {
        getActivity().subscribeInternal(
            "key_check_address_book",
            contactModel.loadAccounts(),
            { this.postAddressBookCheck(it) },
            { this.onCheckAddressBookError(it) },
            true
        )
    }

    private fun postAddressBookCheck(it: Any?) {
        EventBus.getDefault().post(ContactChangeEvent())
    }

    private fun onCheckAddressBookError(it: Throwable) {
        getView()?.onError(it)
    }

    /**
     * The local database delete runs inside map, so local rows are removed only after the remote
     * delete emits; a remote failure leaves them in place.
     */
    fun deleteCloudContacts(ids: String) {
        getView()?.showLoading()

        getActivity().subscribeSimple(
            "key_delete_cloud_address_book",
            contactModel.deleteContact(ids)
                .map { ids.split(",").forEach { PingMeApplication.mApp.cloudContactDaoManager.deleteById(it) } },
            { this.onDeleteSuccess(it) },
            { this.onDeleteError(it) }
        )
    }

    /**
     * The value is whatever the database delete returns, here Unit; success does not hide loading
     * itself but asks the view to search locally again.
     */
    private fun onDeleteSuccess(it: Unit) {
        n_2.t("======== it $it")
        getView()?.searchCloudContactFromLocal()
    }

    private fun onDeleteError(it: Throwable) {
        n_2.t("======== throwable $it")

        getView()?.hideLoading()
        getView()?.onError(it)
    }

    // Groups contacts by account name; each account list starts with the current user
    private fun groupContacts(contacts: MutableList<ContactVO>): LinkedHashMap<String, MutableList<ContactVO>> {
        val result = LinkedHashMap<String, MutableList<ContactVO>>()

        // An empty input returns an empty map; otherwise the full list comes first under a fixed
        // key, as the same list object and without the current user.
        if (contacts.isNotEmpty()) {
            result["all_contact_list"] = contacts

            contacts.forEach {
                val key = it.accountName
                // Example: A(account x), B(y), C(x) gives all_contact_list [A,B,C], x [me,A,C], y
                // [me,B], in that insertion order.
                val contactList = result.getOrElse(key) {
                    val newContactList = mutableListOf<ContactVO>()
                    val currentUser = ContactConverter.currentUser()
                    if (currentUser != null) {
                        newContactList.add(currentUser)
                    }

                    result[key] = newContactList
                    newContactList
                }

                contactList.add(it)
            }
        }

        return result
    }

    fun loadAllContacts() {
        // Nothing is loaded and loading is not shown when no view is attached.
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()

        getActivity().subscribeInternal(
            "key_get_all_contact",
            contactModel.getDefaultContactList()
                .map {

                    // Conversion and grouping happen inside the stream, so the view receives the
                    // finished map.
                    val otherContactVOs = if (onlyFriend) {
                        ContactConverter.sessionsToFriendVOs(it)
                    } else {
                        ContactConverter.sessionsToVOs(it)
                    }

                    groupContacts(otherContactVOs.toMutableList())
                },
            { this.onGroupedContacts(it) },
            { this.onGroupError(it) },
            true
        )
    }

    private fun onGroupedContacts(otherContactVOs: LinkedHashMap<String, MutableList<ContactVO>>) {
        getView()?.onGetContactSuccess(otherContactVOs)
        getView()?.hideLoading()
    }

    private fun onGroupError(it: Throwable) {
        getView()?.onError(it)
        getView()?.hideLoading()
    }

    /* ******************     搜索联系人：本地，本地和网络 **********************/

    fun searchCloudContactFromLocal(searchKey: String) {
        // The parameter shadows the field, so this local-only search leaves the stored searchKey
        // unchanged and shows no loading, although both callbacks hide it.
        n_2.t("searchKey $searchKey")
        if (!isViewAttached) {
            return
        }

        getActivity().subscribeInternal(
            "key_search_cloud_contact_from_local",
            contactModel.searchCloudContacts(searchKey)
                .map { cloudToSearchVO(it.toMutableList()) },
            { onSearchCloudContactFromLocalSuccess(it) },
            { onSearchError(it) },
            true
        )
    }

    /**
     * Shared by both local searches so that the onlyFriend filter is applied the same way.
     */
    private fun cloudToSearchVO(it: MutableList<CloudContact>): MutableList<CloudContact> {
        n_2.t("===========size ${it.size} it $it")
        return if (onlyFriend) {
            ContactConverter.cloudToFriendVOs(it)
        } else {
            ContactConverter.cloudToVOs(it)
        }
    }

    private fun onSearchCloudContactFromLocalSuccess(it: MutableList<CloudContact>) {
        n_2.t("===========size ${it.size} it2 $it")

        getView()?.onGetCloudContactSuccess(it)
        getView()?.hideLoading()
    }

    private fun onSearchError(it: Throwable) {
        n_2.t("===========it $it")
        getView()?.hideLoading()
        getView()?.onError(it)
    }

    fun searchCloudContactFromLocalAndNet(searchKey: String) {

        n_2.t("searchKey $searchKey")

        // The key is stored before the attachment check, so the field changes even when the method
        // returns early.
        this.searchKey = searchKey
        if (!isViewAttached) {
            return
        }

        getView()?.showLoading()

        getActivity().subscribeInternal(
            "key_search_cloud_contact_from_local_and_net",
            contactModel.searchCloudContacts(searchKey)
                .map { cloudToSearchVO(it.toMutableList()) },
            { onSearchCloudContactFromLocalAndNetSuccess(it) },
            { onSearchLocalAndNetError(it) },
            true
        )
    }

    /**
     * Loading stays visible here: the local results are shown first, then the network search
     * starts from the database's lastSyncTime as sinceTime.
     */
    private fun onSearchCloudContactFromLocalAndNetSuccess(it: MutableList<CloudContact>) {

        n_2.t("===========converted size ${it.size} it $it")

        getView()?.onGetCloudContactSuccess(it)

        val lastSyncTime = PingMeApplication.mApp.cloudContactDaoManager.getNextDate()

        searchCloudContactFromNet(lastSyncTime, searchKey)
    }

    /**
     * The network step is skipped on error; setGetCloudContact(true) is also called at the end and
     * on the error of the network paging, so every way out of this chain calls it.
     */
    private fun onSearchLocalAndNetError(it: Throwable) {
        n_2.t("===========it $it")
        getView()?.hideLoading()
        getView()?.onError(it)

        getView()?.setGetCloudContact(true)
    }

    // Fetches cloud contacts page by page until the server returns no next start time
    fun searchCloudContactFromNet(sinceTime: String, searchKey: String) {

        // Stored in fields so that each recursive page call and the conversion closure read the
        // same values.
        if (sinceTime != this.sinceTime) nextStartTime = ""
        this.sinceTime = sinceTime
        this.searchKey = searchKey

        // Saves each non-empty page. On the last page it returns the converted database query for
        // searchKey; on earlier pages it returns an empty list, which the callback ignores.
        fun convertCloudContactList(it: CloudContactList): MutableList<CloudContact> {
            val cloudContactList = it.addressBookList
            nextStartTime = it.nextStartTime
            n_2.t("searchKey ${this@CloudContactPresenter3.searchKey} nextStartTime $nextStartTime sinceTime ${this@CloudContactPresenter3.sinceTime} cloudContactList.size ${cloudContactList.size} it $cloudContactList")

            if (cloudContactList.size > 0) {
                PingMeApplication.mApp.cloudContactDaoManager
                    .saveAll(contactModel.convertCloudList2ContactList(cloudContactList))

                // Example: a page of 10 rows with an empty cursor is saved and then answered with
                // the full stored match list, not just those 10 rows.
                if (TextUtils.isEmpty(nextStartTime)) {
                    val allCloudContact =
                        PingMeApplication.mApp.cloudContactDaoManager.searchByName(this@CloudContactPresenter3.searchKey)

                    return if (onlyFriend) {
                        ContactConverter.cloudToFriendVOs(allCloudContact)
                    } else {
                        ContactConverter.cloudToVOs(allCloudContact)
                    }
                }
            }

            // Reached for an empty page or an unfinished cursor; an empty final page still returns
            // the stored matches.
            if (TextUtils.isEmpty(nextStartTime)) {
                val allCloudContact =
                    PingMeApplication.mApp.cloudContactDaoManager.searchByName(this@CloudContactPresenter3.searchKey)
                n_2.t("=========== allCloudContact size ${allCloudContact.size}")
                return if (onlyFriend) {
                    ContactConverter.cloudToFriendVOs(allCloudContact)
                } else {
                    ContactConverter.cloudToVOs(allCloudContact)
                }
            }

            // Intermediate page: the callback will fetch again, so no list is built.
            return mutableListOf()
        }

        // Decides from the nextStartTime that convertCloudContactList just wrote, not from the
        // list it receives.
        fun onCloudContactsLoaded(it: MutableList<CloudContact>) {
            if (TextUtils.isEmpty(nextStartTime)) {
                n_2.t("=========== final size ${it.size}")
                getView()?.onGetCloudContactSuccess(it)
                getView()?.hideLoading()
                getView()?.setGetCloudContact(true)
            } else {
                n_2.t("=========== sinceTime ${this@CloudContactPresenter3.sinceTime}")
                // Example: a page that returns cursor t1 leads to a new fetch under the same
                // subscription key with sinceTime unchanged and t1 as the start time.
                searchCloudContactFromNet(
                    this@CloudContactPresenter3.sinceTime,
                    this@CloudContactPresenter3.searchKey
                )
            }
        }

        getActivity().subscribeInternal(
            "key_search_cloud_contact_from_net",
            contactModel.loadCloudContacts(this.sinceTime, nextStartTime)
                .map { convertCloudContactList(it) }
                .delay(300, TimeUnit.MILLISECONDS),
            { onCloudContactsLoaded(it) },
            { this.onSearchCloudContactFromNetError(it) },
            true
        )
    }

    private fun onSearchCloudContactFromNetError(it: Throwable) {
        nextStartTime = ""
        getView()?.hideLoading()
        getView()?.onError(it)
        getView()?.setGetCloudContact(true)
    }

    /**
     * Filtering is done by the model; this shows no loading, and errors only reach onError.
     */
    fun searchContactPersons(key: String, list: List<ContactVO>) {
        getActivity().subscribeInternal(
            "key_search_contact_person_fragment",
            contactModel.searchContacts(key, list),
            { getView()?.onGetContactSuccess(it) },
            { this.onContactPersonsError(it) },
            true
        )
    }

    private fun onContactPersonsError(it: Throwable) {
        getView()?.onError(it)
    }

    /**
     * Takes a map shaped like groupContacts output and lets the model pick the contacts of one
     * account that match the key.
     */
    @SuppressLint("CheckResult")
    fun selectContactsFromAccount(
        result: LinkedHashMap<String, out List<ContactVO>>,
        accountName: String,
        key: String
    ) {

        getActivity().subscribeInternal(
            "key_select_contacts_from_account_person_fragment",
            contactModel.onFilterChanged(result as LinkedHashMap<String, List<ContactVO>>, accountName, key),
            { this.onSelectContactsSuccess(it.toMutableList()) },
            { this.onSelectContactsError(it) },
            true
        )
    }

    private fun onSelectContactsSuccess(it: MutableList<ContactVO>) {
        getView()?.onGetContactSuccess(it)
    }

    private fun onSelectContactsError(it: Throwable) {
        getView()?.onError(it)
    }

    /* ******************     搜索联系人：本地，本地和网络 **********************/

    fun setOnlyFriend(onlyFriend: Boolean) {
        // Affects only conversions done after this call; results already delivered are not redone.
        this.onlyFriend = onlyFriend
    }
}
