/*
 * Keeps a short history of CountryVO rows in greenDAO, keyed by code. replaceForCode removes the
 * rows with the same code, saves a clone flagged as history, and deletes one row once more than
 * five remain. The DAO object serves as the lock.
 */
package app.message

import com.blankj.utilcode.util.o_2
import tel.pingme.greendao.CountryVODao
import tel.pingme.greendao.entry.CountryVO

class CountryVoStore(private val dao: CountryVODao) {

    private fun deleteOldest() {
        synchronized(dao) {
            o_2.t("delete First Data")
            val vos = dao.loadAll()
            // This takes the first row loadAll returns. The only caller runs this when the count
            // exceeds five, so vos[0] exists.
            val first = vos[0]
            dao.delete(first)
        }
    }

    val all: List<CountryVO>
        get() {
            synchronized(dao) { return dao.loadAll() }
        }

    fun save(vo: CountryVO) {
        synchronized(dao) {
            o_2.t("save AppVO: " + vo)
            dao.save(vo)
        }
    }

    fun replaceForCode(vo: CountryVO) {
        synchronized(dao) {
            val vos = dao.queryBuilder()
                .where(CountryVODao.Properties.Code.eq(vo.code))
                .build().list()
            for (existing in vos) {
                dao.delete(existing)
            }
            val clone = vo.clone()
            clone.isHistory = (true)
            save(clone)
            // save and deleteOldest take the DAO monitor again, which reentrant JVM locks allow.
            if (dao.count() > 5) {
                deleteOldest()
            }
        }
    }

}
