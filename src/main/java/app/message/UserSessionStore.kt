/*
 * Keeps the signed-in user as a single UserSession row in a DAO-backed table and answers login and
 * registration questions from that row. Every query goes through loadCurrentUser, which locks on
 * the dao, returns an unsaved empty UserSession when the table is empty, and collapses several
 * stored rows into a copy of the last one. Saving and clearing run under the same lock and call
 * ApiClient.reset() after changing the table.
 */
package app.message

import app.repository2.ApiClient
import com.alibaba.fastjson.JSON
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import logging.Logger
import app.model.UserSession
import tel.pingme.greendao.UserSessionDao
import tel.pingme.utils.FormatUtils

class UserSessionStore(private val dao: UserSessionDao) {

    fun hasToken(): Boolean {
        val user = loadCurrentUser()
        return !FormatUtils.isBlank(user.token)
    }

    fun isLoggedIn(): Boolean = hasToken()

    fun isAccountIdBlank(): Boolean {
        val user = loadCurrentUser()
        return FormatUtils.isBlank(user.accountId)
    }

    fun clearUserSessions() {
        synchronized(dao) {
            dao.deleteAll()
            // The reset happens inside the lock, so no other thread can read the table between the
            // delete and the reset.
            ApiClient.reset()
        }
    }

    fun loadCurrentUser(): UserSession {
        synchronized(dao) {
            val list = dao.loadAll()
            if (list.isEmpty()) {
                Logger.warn("还没有用户初始化")
                // Nothing is written here, so the next call sees an empty table again and logs the
                // warning again.
                return UserSession()
            }
            if (list.size != 1) {
                // Several sessions stored: a copy of the last one replaces them all
                val jsonString = JSON.toJSONString(list[list.size - 1])
                val gson = Gson()
                return gson.fromJson<UserSession>(jsonString).also {
                    dao.deleteAll()
                    Logger.error("UserSession数据库中不应该存在超过1个UserSession")
                    // saveUser takes the lock on dao again from this same thread; JVM monitors are
                    // reentrant, so this does not deadlock.
                    saveUser(it)
                }
            }
            return list[0]
        }
    }

    fun queryUser(): UserSession = loadCurrentUser()
    /**
     * Either contact field is enough: a blank phone with an email present still counts as
     * registered.
     */
    fun isRegistered(): Boolean = loadCurrentUser().let { !FormatUtils.isBlank(it.phone) || !FormatUtils.isBlank(it.email) }

    fun isAccountIncomplete(): Boolean {
        val user = loadCurrentUser()
        val fh = FormatUtils
        // True only in the in-between state where a token exists but no accountId has been stored
        // yet.
        return !fh.isBlank(user.token) && fh.isBlank(user.accountId)
    }

    fun saveUser(user: UserSession) {
        synchronized(dao) {
            dao.insertOrReplace(user)
            ApiClient.reset()
            Logger.debug("save UserAccount: $user")
        }
    }

}
