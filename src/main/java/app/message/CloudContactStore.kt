/*
 * Stores cloud contacts in greenDAO for the signed-in user. Most queries filter on HostId, which
 * is read from the session's callpin at call time, and saveAll writes that id onto every contact
 * before storing it. deleteById and saveAll post a CloudChangedEvent after releasing the lock.
 * Phone lookups use LIKE to find candidates, and findByPhone then compares each stored number
 * exactly. fillMissingHostIds fills in rows that were stored with a null host id.
 */
package app.message

import android.annotation.SuppressLint
import app.model.ContactVO
import com.blankj.utilcode.util.o_2
import event.CloudChangedEvent
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import tel.pingme.greendao.CloudContactDao
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactUtils
import tel.pingme.utils.PhoneFormatUtils
import util.StringUtils

@SuppressLint("DefaultLocale")
class CloudContactStore(private val dao: CloudContactDao) {

    /**
     * This private monitor guards DAO access in this class. detachAll does not take it.
     */
    private val lock = Any()

    private fun loadForCurrentHost(): List<CloudContact> {
        synchronized(lock) {
            val hostId: String = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            return dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(hostId))
                .list()
        }
    }

    private fun searchByPhone(phone: String): List<CloudContact> {
        o_2.t("before searchCloudContactByPhone $phone")
        synchronized(lock) {
            o_2.t("after searchCloudContactByPhone $phone")
            val hostId: String = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            return dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(hostId))
                .where(CloudContactDao.Properties.PhoneList.like("%$phone%"))
                .list()
        }
    }

    fun deleteById(id: String) {
        synchronized(lock){
            dao.deleteByKey(id)
        }
        // The event is posted after the lock is released, so subscribers that run synchronously do
        // not hold this store's monitor.
        EventBus.getDefault().post(CloudChangedEvent())
    }

    fun detachAll() {
        o_2.t("before detachAll")
        // Clears the DAO's cached entities so later loads read fresh rows from the database. This
        // runs without the store lock.
        dao.detachAll()
    }

    /**
     * 找到最大的时间，然后+1
     */
    fun getNextDate(): String {
        synchronized(lock) {
            val hostId: String = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            // Rows are sorted by Date in descending order, so index 0 holds the greatest stored
            // Date value. getDate returns a String.
            val contacts: List<CloudContact> = dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(hostId))
                .orderDesc(CloudContactDao.Properties.Date)
                .list()
            // If the current host has no contacts, the method returns an empty string.
            if (contacts.size != 0) {
                val date: String = contacts[0].getDate()
                // The newest Date goes through the PhoneFormatUtils chain, 1L is added to the
                // parsed value, and the result is formatted back. So the result sits just past the
                // latest stored date.
                val strDate: String = PhoneFormatUtils.convertToUtcTimeMillis(
                    PhoneFormatUtils.formatDateTimeMillis(
                        PhoneFormatUtils.parseDateTimeMillisPrecise(
                            PhoneFormatUtils.utcToLocalDateTimeMillis(date)
                        ) + 1L
                    )
                )
                o_2.t("date $strDate")
                return strDate
            }
            return ""
        }
    }

    fun saveAll(it: List<CloudContact>) {
        synchronized(lock) {
            val hostId: String = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            for (contact in it){
                o_2.w(contact)
                // This replaces any host id the caller set, so every saved contact belongs to the
                // current session user.
                contact.setHostId(hostId)
            }
            // insertOrReplace overwrites a stored row that has the same key instead of failing on
            // it.
            dao.insertOrReplaceInTx(it)
        }
        EventBus.getDefault().post(CloudChangedEvent())
    }

    fun findByPhone(telCode: String, realPhone: String): CloudContact? {
        synchronized(lock) {
            val hostId: String? = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            val builder = dao.queryBuilder()
                .where(CloudContactDao.Properties.HostId.eq(hostId))
            // LIKE keeps only rows whose PhoneList text contains the number, with or without
            // telCode. The loop below then requires an exact match.
            val list = builder
                .whereOr(
                    CloudContactDao.Properties.PhoneList.like("%$realPhone%"),
                    CloudContactDao.Properties.PhoneList.like("%$telCode$realPhone%")
                )
                .list()
            if (list != null && list.size > 0) {
                for (n in list) {
                    for (info in n.getPhoneList()) {
                        // Four spellings are accepted. For example, with telCode 1 and realPhone
                        // 5550100, these match: +5550100, +15550100, 5550100 and 15550100. The
                        // first contact with any matching entry is returned.
                        if (info.phone == ("+" + realPhone)
                            || info.phone == ("+" + telCode + realPhone)
                            || info.phone == realPhone
                            || info.phone == (telCode + realPhone)
                        ) {
                            return n
                        }
                    }
                }
            }
            return null
        }
    }

    fun searchByName(q: String): List<CloudContact> {
        synchronized(lock) {
            val result: MutableList<CloudContact> = ArrayList()
            // loadForCurrentHost locks the same monitor again, which reentrancy allows.
            val cloudContacts: List<CloudContact> = loadForCurrentHost()
            // An empty query returns every contact of the current host.
            if (StringUtils.isEmpty(q)) {
                return cloudContacts
            }
            // Name matching ignores case using the default locale. Phone entries are checked for
            // the lowercased query. The else branch and the break add each contact at most once.
            val qLower = q.lowercase(Locale.getDefault()).trim()
            for (contact in cloudContacts) {
                if (contact.getName().lowercase(Locale.getDefault()).trim().contains(qLower)) {
                    result.add(contact)
                } else {
                    for (info in contact.getPhoneList()) {
                        if (info != null && info.phone.contains(qLower)) {
                            result.add(contact)
                            break
                        }
                    }
                }
            }
            return result
        }
    }

    /** 搜索联系人 */
    fun searchContactVos(q: String): List<ContactVO> {
        o_2.t("before searchContact $q")
        // Unlike searchByName, this matches only the PhoneList text through LIKE. The contacts are
        // then converted to ContactVO items.
        val cloudContacts = searchByPhone(q)
        return ContactUtils.instance.convertEntitiesToItems(cloudContacts.toMutableList())
    }


    fun fillMissingHostIds() {
        synchronized(lock) {
            // Only rows with a null HostId are selected. They all receive the current user's
            // callpin.
            val contacts: List<CloudContact> =
                dao.queryBuilder().where(CloudContactDao.Properties.HostId.isNull())
                    .list()
            val hostId: String? = PingMeApplication.mApp.userSessionManager.queryUser().callpin
            for (contact in contacts) {
                contact.setHostId(hostId)
                o_2.t("update " + contact.getName())
            }
            dao.updateInTx(contacts)
            // Detaching afterwards drops cached entities, so later reads load the updated rows.
            dao.detachAll()
        }
    }

}
