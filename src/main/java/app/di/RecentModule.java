/*
 * Builds a RecentManager over the recent-entry DAO of the shared session.
 */
package app.di;

import app.db.DaoSchema;
import app.message.RecentManager;

public class RecentModule {
    RecentManager provideRecentManager(DaoSchema daoSession) {
        return new RecentManager(daoSession.getSession().getRecentVODao());
    }
}
