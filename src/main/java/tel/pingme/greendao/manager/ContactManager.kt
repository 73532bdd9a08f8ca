/*
 * Reads and replaces the whole phone-book contact table through one DAO, locking on that DAO so a
 * read through this class cannot run between the delete and the insert.
 */
package tel.pingme.greendao.manager

import app.model.ContactSession
import db.AppDaoMaster
import tel.pingme.greendao.ContactSessionDao

/**
 * Phone-book contacts kept in the ContactSession table.
 */
class ContactManager(database: AppDaoMaster) {
    private val dao: ContactSessionDao = database.session.contactSessionDao

    val all: List<ContactSession>
        get() = synchronized(dao) { dao.loadAll() }

    fun saveAll(contacts: List<ContactSession>) = synchronized(dao) {
        // An empty list leaves the table empty.
        dao.deleteAll()
        dao.insertInTx(contacts)
    }
}
