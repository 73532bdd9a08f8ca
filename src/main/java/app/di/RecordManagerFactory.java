/*
 * Supplies a RecordManager from three inputs: the DaoSchema, the ContactSessionStore and the
 * UserSessionStore. get() resolves the three providers left to right, and proxyProvide passes the
 * results to RecordModule.provideRecordManager, rejecting a null return. In DaggerAppComponent all
 * three providers are assigned before this factory is created, so none of them is null when get()
 * runs.
 */
package app.di;

import app.db.DaoSchema;
import app.message.ContactSessionStore;
import app.message.RecordManager;
import app.message.UserSessionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RecordManagerFactory implements Provider<RecordManager> {
  private final RecordModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  private final Provider<ContactSessionStore> contactSessionStoreProvider;

  private final Provider<UserSessionStore> userSessionStoreProvider;

  public RecordManagerFactory(RecordModule module, Provider<DaoSchema> daoSessionProvider,
      Provider<ContactSessionStore> contactSessionStoreProvider,
      Provider<UserSessionStore> userSessionStoreProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
    this.contactSessionStoreProvider = contactSessionStoreProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
  }

  public static RecordManagerFactory create(RecordModule module,
      Provider<DaoSchema> daoSessionProvider,
      Provider<ContactSessionStore> contactSessionStoreProvider,
      Provider<UserSessionStore> userSessionStoreProvider) {
    return new RecordManagerFactory(module, daoSessionProvider, contactSessionStoreProvider, userSessionStoreProvider);
  }

  /**
   * Static, so the module call can be made with ready objects and no providers. Argument order
   * must match provideRecordManager's parameters, and because the two store types differ, a swap
   * would not compile.
   */
  public static RecordManager proxyProvide(RecordModule instance, DaoSchema daoSession,
      ContactSessionStore contactSessionStore, UserSessionStore userSessionStore) {
    return Preconditions.checkNotNull(
        instance.provideRecordManager(daoSession, contactSessionStore, userSessionStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecordManager get() {
    // If any provider throws, the module is never called and no RecordManager is built.
    return proxyProvide(module, daoSessionProvider.get(), contactSessionStoreProvider.get(), userSessionStoreProvider.get());
  }
}
