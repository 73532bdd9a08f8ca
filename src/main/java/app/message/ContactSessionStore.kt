/*
 * Stores contact sessions in greenDAO. A private lock guards loadAll, deleteAll, bulk inserts and
 * the phone LIKE search. findNameByPhone checks local sessions first and then falls back to
 * cloudContactDaoManager.findByPhone.
 */
package app.message

import android.annotation.SuppressLint
import app.model.ContactSession
import app.model.ContactVO
import tel.pingme.greendao.ContactSessionDao
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactUtils

class ContactSessionStore(private val dao: ContactSessionDao) {

    private val lock = Any()

    fun deleteAll() {
        synchronized(lock) {
            dao.deleteAll()
        }
    }

    val all: List<ContactSession>
        get() {
            synchronized(lock) {
                return dao.loadAll() as MutableList<ContactSession>
            }
        }

    fun findNameByPhone(telCode: String, realPhone: String): String {
        for (u in all) {
            // Plus signs are stripped and whitespace is trimmed before the comparison, so
            // +15550100 matches telCode 1 with realPhone 5550100. An empty string means neither
            // source matched.
            if (u.getPhone().replace("+", "").trim() == realPhone
                || u.getPhone().replace("+", "").trim() == (telCode + realPhone)
            ) {
                return u.getName()
            }
        }
        return PingMeApplication.mApp.cloudContactDaoManager.findByPhone(telCode, realPhone)?.getName() ?: ""
    }

    /**
     * This is exact name equality, and it runs without the lock.
     */
    fun findByName(name: String): List<ContactSession> {
        val list = dao.queryBuilder()
            .where(ContactSessionDao.Properties.Name.eq(name))
            .list()
        return list
    }

    fun hasAny(): Boolean {
        // limit(1) checks whether any row exists without loading the whole table.
        return dao.queryBuilder().limit(1).build().list().isNotEmpty()
    }

    fun saveAll(result: List<ContactSession>) {
        synchronized(lock) {
            dao.insertInTx(result)
        }
    }

    /** 搜索联系人 */
    @SuppressLint("DefaultLocale")
    fun searchByPhone(q: String): List<ContactVO> {
        val list: MutableList<ContactSession>
        synchronized(lock) {
            list = dao.queryBuilder()
                .where(ContactSessionDao.Properties.Phone.like("%$q%"))
                .list()
        }


        // Grouping runs outside the lock, on the list that was already fetched.
        return ContactUtils.instance.groupContacts(list)
    }

}
