/*
 * Builds a RecordManager from the shared session's record DAO, together with the contact session
 * and user session stores passed in. Each call constructs a new manager.
 */
package app.di;

import app.db.DaoSchema;
import app.message.ContactSessionStore;
import app.message.RecordManager;
import app.message.UserSessionStore;

public class RecordModule {
    RecordManager provideRecordManager(DaoSchema daoSession, ContactSessionStore contactSessionStore,
            UserSessionStore userSessionStore) {
        return new RecordManager(daoSession.getSession().getRecordVODao(), contactSessionStore, userSessionStore);
    }
}
