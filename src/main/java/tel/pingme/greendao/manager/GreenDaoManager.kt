package tel.pingme.greendao.manager

import app.db.DaoSchema
import app.db.DaoSession
import app.db.DatabaseHelper
import tel.pingme.init.PingMeApplication

/**
 * Opens the app database on first use and hands out its shared DaoSession.
 */
class GreenDaoManager {
    private val master: DaoSchema by lazy {
        DaoSchema(DatabaseHelper(PingMeApplication.mApp, "PingMe.db").writableDb)
    }

    val daoSession: DaoSession
        get() = master.session

    fun clearCache() = daoSession.clear()
}
