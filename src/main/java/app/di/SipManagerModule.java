/*
 * Builds the two SIP managers from the one shared session. The session manager also takes a
 * UserSessionStore, while the profile-info manager needs only the schema. Each call returns a new
 * manager.
 */
package app.di;

import app.db.DaoSchema;
import app.message.SipProfileInfoManager;
import app.message.SipSessionManager;
import app.message.UserSessionStore;

public class SipManagerModule {
    SipSessionManager provideSipSessionManager(DaoSchema daoSession, UserSessionStore userSessionStore) {
        return new SipSessionManager(daoSession.getSession().getSipSessionDao(), userSessionStore);
    }

    SipProfileInfoManager provideSipProfileInfoManager(DaoSchema daoSession) {
        return new SipProfileInfoManager(daoSession.getSession().getSipProfileInfoDao());
    }
}
