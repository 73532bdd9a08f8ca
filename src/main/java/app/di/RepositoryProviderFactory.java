/*
 * Supplies the SipSessionManager. get() resolves the DaoSchema and then the UserSessionStore, and
 * proxyProvide passes both to SipManagerModule.provideSipSessionManager, rejecting a null return.
 */
package app.di;

import app.db.DaoSchema;
import app.message.SipSessionManager;
import app.message.UserSessionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryProviderFactory implements Provider<SipSessionManager> {
  private final SipManagerModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  private final Provider<UserSessionStore> userSessionStoreProvider;

  /**
   * Keeps providers rather than values, so nothing is resolved until get() and constructing this
   * factory creates no schema or store.
   */
  public RepositoryProviderFactory(SipManagerModule module, Provider<DaoSchema> daoSessionProvider,
      Provider<UserSessionStore> userSessionStoreProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
  }

  public static RepositoryProviderFactory create(SipManagerModule module,
      Provider<DaoSchema> daoSessionProvider,
      Provider<UserSessionStore> userSessionStoreProvider) {
    return new RepositoryProviderFactory(module, daoSessionProvider, userSessionStoreProvider);
  }

  public static SipSessionManager proxyProvide(SipManagerModule instance, DaoSchema daoSession,
      UserSessionStore userSessionStore) {
    return Preconditions.checkNotNull(
        instance.provideSipSessionManager(daoSession, userSessionStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SipSessionManager get() {
    // SipManagerModule also backs SipProfileInfoManagerFactory in DaggerAppComponent, so one
    // module instance serves both SIP types.
    return proxyProvide(module, daoSessionProvider.get(), userSessionStoreProvider.get());
  }
}
