/*
 * Stores call-history rows in a greenDAO table and scopes every query to the signed-in user's id,
 * held in HostId. A row's status is 1 while it is an unread missed call and 0 otherwise; saving a
 * row sets it, and the unread count in UserSettingsPrefs is recomputed from the table. Each save
 * posts RefreshTabEvent so tab badges can refresh.
 */
package app.message

import app.model.RecentVO
import com.blankj.utilcode.util.o_2
import event.RefreshTabEvent
import org.greenrobot.eventbus.EventBus
import tel.pingme.greendao.RecentVODao
import tel.pingme.init.PingMeApplication

class RecentManager(
    private val dao: RecentVODao
) {

    private val lock = Any()

    /**
     * Returns the current user's unread missed calls, newest first. It is called from inside
     * saveRecent and clearUnreadRecents while they already hold the lock, which works because JVM
     * monitors are reentrant.
     */
    fun getUnreadRecents(): List<RecentVO> {
        synchronized(lock) {
            val builder = dao.queryBuilder()
            builder.where(
                RecentVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.loadCurrentUser().getUserId()),
                RecentVODao.Properties.Status.eq(1)
            ).orderDesc(RecentVODao.Properties.TimeStamp)
            return builder.list()
        }
    }

    fun getRecentsForHost(): List<RecentVO> {
        val builder = dao.queryBuilder()
        builder.where(RecentVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.loadCurrentUser().getUserId()))
            .orderDesc(RecentVODao.Properties.TimeStamp)
        return builder.list()
    }

    /**
     * HostId is overwritten with the current user's id here, whatever the caller set.
     */
    fun saveRecent(recent: RecentVO) {
        o_2.w(recent)
        synchronized(lock) {
            recent.setHostId(PingMeApplication.mApp.userSessionManager.loadCurrentUser().getUserId())
            // A call with positive duration or an outgoing call counts as seen (0); anything else,
            // such as an incoming call with duration 0, is stored as an unread missed call (1).
            if (recent.getDuringTime().toLong() > 0 || recent.isOutCalling) {
                recent.setStatus(0)
            } else {
                recent.setStatus(1)
            }
            dao.insertOrReplace(recent)
            if (recent.status == 1) {
                // The count comes from a fresh query after the insert, so it includes this row.
                // With two unread rows stored, saving a third missed call sets the count to 3.
                val unreadRecentList = getUnreadRecents()
                //更新未读通话记录, 没接的电话未读数量
                UserSettingsPrefs.instance.setMissCallCount(unreadRecentList.size)
            }

        }
        // Posted after the lock is released and for every save, whether or not the unread count
        // changed.
        EventBus.getDefault().post(RefreshTabEvent())
    }

    fun updateRecent(recent: RecentVO) {
        dao.update(recent)
    }

    /**
     * Gives rows that have no HostId to the current user. detachAll then clears the DAO's cached
     * entities so later queries reload rows from the database.
     */
    fun assignHostIdToRecents() {
        synchronized(lock) {
            val recentVOs = dao.queryBuilder()
                .where(RecentVODao.Properties.HostId.isNull())
                .list()
            val hostId = PingMeApplication.mApp.userSessionManager.loadCurrentUser().getUserId()
            for (recentVO in recentVOs) {
                o_2.w(recentVO)
                recentVO.hostId = hostId
                updateRecent(recentVO)
            }
            dao.detachAll()
        }
    }

    fun deleteRecent(recent: RecentVO) {
        o_2.w(recent)
        dao.delete(recent)
    }

    /**
     * Marks every unread row as seen, resets the stored count to 0, writes all rows in one
     * transaction and returns how many were cleared; on an empty result it still resets the count
     * and returns 0.
     */
    fun clearUnreadRecents(): Int {
        synchronized(lock) {
            val recentVOList = getUnreadRecents()
            for (recentVO in recentVOList) {
                recentVO.status = 0
            }
            UserSettingsPrefs.instance.setMissCallCount(0)
            dao.updateInTx(recentVOList)
            dao.detachAll()
            return recentVOList.size
        }
    }
}
