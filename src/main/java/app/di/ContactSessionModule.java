/*
 * Builds a ContactSessionStore over the contact session DAO from the shared session, not from a
 * new one.
 */
package app.di;

import app.db.DaoSchema;
import app.message.ContactSessionStore;

public class ContactSessionModule {
    ContactSessionStore provideContactSessionStore(DaoSchema daoSession) {
        return new ContactSessionStore(daoSession.getSession().getContactSessionDao());
    }
}
