/*
 * Builds an AppVoStore around the AppVO DAO of the shared session.
 */
package app.di;

import app.db.DaoSchema;
import app.message.AppVoStore;

public class AppVoModule {
    AppVoStore provideAppVoStore(DaoSchema daoSession) {
        return new AppVoStore(daoSession.getSession().getAppVODao());
    }
}
