/*
 * Keeps a single stored user record and answers which contact fields it has filled in. Every check
 * reads through getCurrentUser, which loads all rows while holding the DAO as a lock. When more
 * than one row exists, it repairs the table by keeping the last one. Saving and clearing take the
 * same lock and also clear the ApiClient cache, so later requests are not built from the previous
 * user's data.
 */
package tel.pingme.greendao.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging.Logger
import tel.pingme.greendao.UserSessionDao
import tel.pingme.greendao.entry.UserSession
import tel.pingme.network.ApiClient
import util.StringUtils

class UserSessionManager(private val userSessionDao: UserSessionDao) {

    /**
     * Each check reads the database anew through getCurrentUser; with no stored user it runs
     * against an empty UserSession.
     */
    fun hasNoCallPin(): Boolean{
        val userSession= getCurrentUser()
        return !StringUtils.isNotEmpty(userSession.getCALLPIN())
    }

    fun hasEmail():Boolean{
        val userSession= getCurrentUser()
        return StringUtils.isNotEmpty(userSession.EMAIL)
    }

    fun hasPhone():Boolean{
        val userSession= getCurrentUser()
        return StringUtils.isNotEmpty(userSession.PHONE)
    }

    fun hasPhoneWithoutCallPin():Boolean{
        val userSession= getCurrentUser()
        return !StringUtils.isNotEmpty(userSession.getCALLPIN()) &&
        StringUtils.isNotEmpty(userSession.PHONE)
    }

    /**
     * Deleting rows and clearing the cache under one lock keeps them from interleaving with
     * getCurrentUser or saveUser on another thread.
     */
    fun clearUserSessions() {
        synchronized(userSessionDao) {
            userSessionDao.deleteAll()
            ApiClient.clearCache()
        }
    }

    fun isProfileComplete(): Boolean {
        val userSession = getCurrentUser()
        return StringUtils.isNotEmpty(userSession.getCALLPIN()) && StringUtils.isNotEmpty(userSession.PHONE) && StringUtils.isNotEmpty(userSession.EMAIL)
    }

    /**
     * With an empty table it logs a warning and returns a new UserSession that is not saved. With
     * several rows, the last row becomes the single stored record, so the next call finds exactly
     * one row.
     */
    fun getCurrentUser(): UserSession {
        synchronized(userSessionDao) {
            val sessions = userSessionDao.loadAll()
            if (sessions.isEmpty()) {
                Logger.warn("\u8fd8\u6ca1\u6709\u7528\u6237\u521d\u59cb\u5316")
                return UserSession()
            } else if (sessions.size != 1) {
                // 其实不应该执行到这代码
                val gson = Gson()
                // Gson's round trip through JSON builds a new UserSession from the last row before
                // deleteAll empties the table.
                val dataString: String = StringUtils.toJson(sessions[sessions.size - 1])
                val type = object : TypeToken<UserSession>() {}.type
                val result: UserSession = gson.fromJson(dataString, type)
                userSessionDao.deleteAll()
                Logger.error("UserSession\u6570\u636e\u5e93\u4e2d\u4e0d\u5e94\u8be5\u5b58\u5728\u8d85\u8fc71\u4e2aUserSession")
                // saveUser locks the same DAO again; this works because a thread that already
                // holds a synchronized lock may re-enter it.
                saveUser(result)
                return result
            }
            return sessions[0]
        }
    }

    fun saveUser(user: UserSession) {
        synchronized(userSessionDao) {
            userSessionDao.insertOrReplace(user)
            ApiClient.clearCache()
            Logger.debug("save UserAccount: $user")
        }
    }
}
