/*
 * Supplies a MessageStore built from two inputs, the shared DaoSchema and the ContactSessionStore.
 * get() resolves both providers in that order, and proxyProvide hands them to
 * MessageModule.provideMessageStore and rejects a null result.
 */
package app.di;

import app.db.DaoSchema;
import app.message.ContactSessionStore;
import app.message.MessageStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageStoreFactory implements Provider<MessageStore> {
  private final MessageModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  private final Provider<ContactSessionStore> contactSessionStoreProvider;

  public MessageStoreFactory(MessageModule module, Provider<DaoSchema> daoSessionProvider,
      Provider<ContactSessionStore> contactSessionStoreProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
    this.contactSessionStoreProvider = contactSessionStoreProvider;
  }

  public static MessageStoreFactory create(MessageModule module,
      Provider<DaoSchema> daoSessionProvider,
      Provider<ContactSessionStore> contactSessionStoreProvider) {
    return new MessageStoreFactory(module, daoSessionProvider, contactSessionStoreProvider);
  }

  public static MessageStore proxyProvide(MessageModule instance, DaoSchema daoSession,
      ContactSessionStore contactSessionStore) {
    return Preconditions.checkNotNull(
        instance.provideMessageStore(daoSession, contactSessionStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MessageStore get() {
    // With the memoized providers DaggerAppComponent passes in, the ContactSessionStore handed
    // over here is the same instance that is injected into the application as the contact manager.
    return proxyProvide(module, daoSessionProvider.get(), contactSessionStoreProvider.get());
  }
}
