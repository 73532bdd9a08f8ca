/*
 * Supplies a HistoryManager by asking AppModuleHolder, not a dedicated module, to build one from
 * the AppDaoMaster its provider yields, and rejects a null result with a message. get() fetches
 * the database on each call. The static method serves callers that already hold both arguments.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.HistoryManager;

public final class HistoryManagerProviderFactory implements Provider<HistoryManager> {
  private final AppModuleHolder module;
  private final Provider<AppDaoMaster> databaseProvider;

  public HistoryManagerProviderFactory(AppModuleHolder module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static HistoryManagerProviderFactory create(AppModuleHolder module,
      Provider<AppDaoMaster> databaseProvider) {
    return new HistoryManagerProviderFactory(module, databaseProvider);
  }

  public static HistoryManager provideHistoryManager(AppModuleHolder instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideHistoryManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HistoryManager get() {
    return provideHistoryManager(module, databaseProvider.get());
  }
}
