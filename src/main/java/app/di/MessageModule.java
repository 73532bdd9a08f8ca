/*
 * Builds a MessageStore from the shared session's message DAO, plus a ContactSessionStore that
 * must be supplied as the second argument.
 */
package app.di;

import app.db.DaoSchema;
import app.message.ContactSessionStore;
import app.message.MessageStore;

public class MessageModule {
    MessageStore provideMessageStore(DaoSchema daoSession, ContactSessionStore contactSessionStore) {
        return new MessageStore(daoSession.getSession().getMessageVODao(), contactSessionStore);
    }
}
