/*
 * Supplies a UserSessionManager built by UserSessionModule from the AppDaoMaster its provider
 * yields, and rejects a null result through Preconditions.requireNonNullWithMessage. get() fetches
 * the database afresh on each call. The static provideUserSessionManager lets a caller pass the
 * module and database directly.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.UserSessionManager;

public final class UserSessionManagerProviderFactory implements Provider<UserSessionManager> {
  private final UserSessionModule module;
  private final Provider<AppDaoMaster> databaseProvider;

  public UserSessionManagerProviderFactory(UserSessionModule module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static UserSessionManagerProviderFactory create(UserSessionModule module,
      Provider<AppDaoMaster> databaseProvider) {
    return new UserSessionManagerProviderFactory(module, databaseProvider);
  }

  public static UserSessionManager provideUserSessionManager(UserSessionModule instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideUserSessionManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserSessionManager get() {
    return provideUserSessionManager(module, databaseProvider.get());
  }
}
