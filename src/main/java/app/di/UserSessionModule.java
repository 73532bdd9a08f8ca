/*
 * Builds a UserSessionStore over the user-session DAO taken from the given DaoSchema's session.
 */
package app.di;

import app.db.DaoSchema;
import app.message.UserSessionStore;

public class UserSessionModule {
    UserSessionStore provideUserSessionStore(DaoSchema daoSession) {
        return new UserSessionStore(daoSession.getSession().getUserSessionDao());
    }
}
