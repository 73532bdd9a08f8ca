/*
 * Supplies a SipSessionManager built by ManagerModule from a database and a UserSessionManager,
 * each fetched from its own provider. A null result from the module is rejected through
 * Preconditions.requireNonNullWithMessage. The static method lets a caller pass all three
 * arguments directly, without a factory instance.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.SipSessionManager;
import tel.pingme.greendao.manager.UserSessionManager;

public final class SipSessionManagerProviderFactory implements Provider<SipSessionManager> {
  private final ManagerModule module;
  private final Provider<AppDaoMaster> databaseProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public SipSessionManagerProviderFactory(ManagerModule module, Provider<AppDaoMaster> databaseProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static SipSessionManagerProviderFactory create(ManagerModule module,
      Provider<AppDaoMaster> databaseProvider, Provider<UserSessionManager> userSessionManagerProvider) {
    return new SipSessionManagerProviderFactory(module, databaseProvider, userSessionManagerProvider);
  }

  public static SipSessionManager provideSipSessionManager(ManagerModule instance, AppDaoMaster database,
      UserSessionManager userSessionManager) {
    return Preconditions.requireNonNullWithMessage(instance.provideSipSessionManager(database, userSessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SipSessionManager get() {
    // Java evaluates arguments left to right, so on every call the database is fetched before the
    // user session manager.
    return provideSipSessionManager(module, databaseProvider.get(), userSessionManagerProvider.get());
  }
}
