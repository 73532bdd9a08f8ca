/*
 * Downloads the cloud address book page by page, gives each named entry an index letter, collects
 * the converted contacts in memory and writes them to the cloud contact store once no further page
 * is reported. Paging follows nextStartTime: each response overwrites it, and the success callback
 * calls searchCloudContacts again until it is empty. The presenter can also submit an address book
 * for verification and cancel both requests by their keys.
 */
package tel.pingme.mvpframework.presenter

import android.text.TextUtils
import com.coorchice.library.utils.LogUtils
import locale.LocaleChecker
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.ContactRepository2
import tel.pingme.utils.ContactConverter
import util.StringUtils
import app.ui.view.ProgressView
import java.util.concurrent.TimeUnit

class CloudContactPresenter2(activity: BaseActivity)
    : BasePresenter<ProgressView>(activity) {

    private val cloudContactModel = ContactRepository2()
    /**
     * Holds converted contacts across pages; it is saved and cleared only when the last page
     * arrives, or through clearContacts.
     */
    private val contacts = arrayListOf<CloudContact>()
    var sinceTime = ""
        private set
    /**
     * Page cursor sent with each request and replaced by the response; an empty value means the
     * last page has been read.
     */
    var nextStartTime = ""


    fun cancelRequests() {
        getActivity().cancelSubscription("key_create_or_update_cloud_address_book")
        getActivity().cancelSubscription("key_search_cloud_contact_from_net")
    }

    /**
     * Success ends with hideLoading2, and failure ends with hideLoading plus onError.
     */
    fun createOrUpdateAddressBook(addressBook: String, id: String) {
        getView()?.showLoading()
        getActivity().subscribeSimple(
            key = "key_create_or_update_cloud_address_book",
            observable = cloudContactModel.verifyAddressBook(addressBook, id),
            onNext = { vo ->
                LogUtils.i("VerificationVO $vo")
                getView()?.hideLoading2()
            },
            onError = { throwable ->
                LogUtils.i("Throwable $throwable")
                getView()?.hideLoading()
                getView()?.onError(throwable)
            }
        )
    }

    fun clearContacts() {
        contacts.clear()
    }

    fun searchCloudContacts(sinceTime: String) {
        this.sinceTime = sinceTime
        val observable = cloudContactModel.getCloudContactList(this.sinceTime, nextStartTime).map { cloudContactList ->
            val addressBookList = cloudContactList.addressBookList
            this.nextStartTime = cloudContactList.nextStartTime
            LogUtils.i("=========== sinceTime ${this.sinceTime} nextStartTime $nextStartTime size ${addressBookList.size} addressBookList $addressBookList")
            if (addressBookList.size != 0) {
                for (cloudAddressBookVO in addressBookList) {
                    val name = cloudAddressBookVO.name
                    // Entries with an empty name are dropped and never reach the store.
                    if (StringUtils.isNotEmpty(name)) {
                        val c = name[0]
                        // The index key comes from the first character: a Chinese character gives
                        // the uppercased first letter of its pinyin, a letter such as "b" becomes
                        // "B", and a special character or anything else becomes "#".
                        val firstAddress = if (!StringUtils.isSpecialCharacter(c.toString())) {
                            if (LocaleChecker.isChinese(c)) {
                                LocaleChecker.getPinyin(cloudAddressBookVO.name)[0].uppercaseChar().toString()
                            } else if (LocaleChecker.isLetter(c)) {
                                c.uppercaseChar().toString()
                            } else {
                                "#"
                            }

                        } else {
                            "#"
                        }
                        cloudAddressBookVO.sortKey = firstAddress
                        val cloudContact = ContactConverter.convert(cloudAddressBookVO)
                        LogUtils.i("cloudContact $cloudContact")
                        contacts.add(cloudContact)
                    }
                }
            }
            // Saving runs inside the map step, before the 300 ms delay and before the
            // subscriber runs, so the store is written before the view learns that loading has
            // finished; an empty last page still saves what earlier pages collected.
            if (TextUtils.isEmpty(this.nextStartTime)) {
                //保存到数据库
                PingMeApplication.mApp.cloudContactDaoManager.saveAll(contacts)

                // 清空
                clearContacts()
            }
        }.delay(300, TimeUnit.MILLISECONDS)
        getActivity().subscribeInternal("key_search_cloud_contact_from_net", observable, {
            // The map step has already updated nextStartTime, so a non-empty value means more
            // pages remain and the request repeats with the same sinceTime.
            if (TextUtils.isEmpty(this.nextStartTime)) {
                getView()?.showLoading2()
                getView()?.hideLoading()
            } else {
                LogUtils.i("=========== sinceTime ${this.sinceTime}")
                searchCloudContacts(this.sinceTime)
            }
        }, {
            nextStartTime = ""
            getView()?.hideLoading()
            getView()?.onError(it)
        }, true)
    }
}
