/*
 * Supplies ContactSessionStore instances by resolving a DaoSchema and passing it to
 * ContactSessionModule.provideContactSessionStore. Besides the application, this store feeds
 * MessageStoreFactory and RecordManagerFactory, which receive the same memoized provider in
 * DaggerAppComponent.
 */
package app.di;

import app.db.DaoSchema;
import app.message.ContactSessionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContactSessionStoreFactory implements Provider<ContactSessionStore> {
  private final ContactSessionModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public ContactSessionStoreFactory(ContactSessionModule module, Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static ContactSessionStoreFactory create(
      ContactSessionModule module, Provider<DaoSchema> daoSessionProvider) {
    return new ContactSessionStoreFactory(module, daoSessionProvider);
  }

  public static ContactSessionStore proxyProvide(ContactSessionModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideContactSessionStore(daoSession),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactSessionStore get() {
    // Resolving the schema inside get() rather than in the constructor defers schema creation
    // until a store is first needed.
    return proxyProvide(module, daoSessionProvider.get());
  }
}
