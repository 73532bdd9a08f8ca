/*
 * Supplies a SipAccountManager by asking ManagerModule to build one from the AppDaoMaster its
 * provider yields, and fails with the given message if the module returns null. get() fetches the
 * database again on every call. The static provideSipAccountManager lets a caller pass both
 * arguments directly, without a factory instance.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.SipAccountManager;

public final class SipAccountManagerProviderFactory implements Provider<SipAccountManager> {
  private final ManagerModule module;
  private final Provider<AppDaoMaster> databaseProvider;

  public SipAccountManagerProviderFactory(ManagerModule module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SipAccountManagerProviderFactory create(ManagerModule module,
      Provider<AppDaoMaster> databaseProvider) {
    return new SipAccountManagerProviderFactory(module, databaseProvider);
  }

  public static SipAccountManager provideSipAccountManager(ManagerModule instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideSipAccountManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SipAccountManager get() {
    return provideSipAccountManager(module, databaseProvider.get());
  }
}
