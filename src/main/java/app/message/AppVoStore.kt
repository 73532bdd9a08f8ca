/*
 * Keeps a short history of AppVO rows in greenDAO. replaceForApp removes the rows with the same
 * app code, saves a clone flagged as history, and then deletes one row once more than five remain.
 * Every method locks on the DAO instance.
 */
package app.message

import com.blankj.utilcode.util.o_2
import tel.pingme.greendao.AppVODao
import tel.pingme.greendao.entry.AppVO

class AppVoStore(private val dao: AppVODao) {

    private fun deleteOldest() {
        synchronized(dao) {
            o_2.t("delete First Data")
            val vos = dao.loadAll()
            // This takes whatever row loadAll returns first. The only caller runs this when the
            // count is above five, so the list is never empty here.
            val first = vos[0]
            dao.delete(first)
        }
    }

    val all: List<AppVO>
        get() {
            synchronized(dao) { return dao.loadAll() }
        }

    fun save(vo: AppVO) {
        synchronized(dao) {
            o_2.t("save AppVO: " + vo)
            dao.save(vo)
        }
    }

    fun replaceForApp(vo: AppVO) {
        synchronized(dao) {
            val vos = dao.queryBuilder()
                .where(AppVODao.Properties.App.eq(vo.appCode))
                .build().list()
            for (existing in vos) {
                dao.delete(existing)
            }
            val clone = vo.clone()
            clone.isHistory = (true)
            save(clone)
            // JVM monitors are reentrant, so save and deleteOldest can take the DAO lock this
            // block already holds.
            if (dao.count() > 5) {
                deleteOldest()
            }
        }
    }

}
