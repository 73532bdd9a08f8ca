/*
 * Supplies a CacheManager built by CacheModule from the AppDaoMaster its provider yields, and
 * rejects a null result with a message. get() reads the database provider on every call. The
 * static provideCacheManager lets a caller supply both arguments without creating a factory.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.CacheManager;

public final class CacheManagerProviderFactory implements Provider<CacheManager> {
  private final CacheModule module;
  private final Provider<AppDaoMaster> databaseProvider;

  public CacheManagerProviderFactory(CacheModule module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static CacheManagerProviderFactory create(CacheModule module,
      Provider<AppDaoMaster> databaseProvider) {
    return new CacheManagerProviderFactory(module, databaseProvider);
  }

  public static CacheManager provideCacheManager(CacheModule instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideCacheManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CacheManager get() {
    return provideCacheManager(module, databaseProvider.get());
  }
}
