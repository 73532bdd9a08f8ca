/*
 * Supplies a RecordManager built by RecordModule from the AppDaoMaster its provider yields, and
 * rejects a null result with a message. get() fetches the database each time it runs. The static
 * provideRecordManager lets a caller pass the module and database directly.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.RecordManager;

public final class RecordManagerProviderFactory implements Provider<RecordManager> {
  private final RecordModule module;
  private final Provider<AppDaoMaster> databaseProvider;

  public RecordManagerProviderFactory(RecordModule module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static RecordManagerProviderFactory create(RecordModule module,
      Provider<AppDaoMaster> databaseProvider) {
    return new RecordManagerProviderFactory(module, databaseProvider);
  }

  public static RecordManager provideRecordManager(RecordModule instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideRecordManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecordManager get() {
    return provideRecordManager(module, databaseProvider.get());
  }
}
