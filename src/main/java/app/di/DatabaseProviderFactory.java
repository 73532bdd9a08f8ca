/*
 * Supplies an AppDaoMaster by calling AppModule.provideDatabase on each get(), so every call opens
 * a new helper. A null result is rejected with a message.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

public final class DatabaseProviderFactory implements Provider<AppDaoMaster> {
  private final AppModule module;

  public DatabaseProviderFactory(AppModule module) {
    this.module = module;
  }

  public static DatabaseProviderFactory create(AppModule module) {
    return new DatabaseProviderFactory(module);
  }

  public static AppDaoMaster provideDatabase(AppModule instance) {
    return Preconditions.requireNonNullWithMessage(instance.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppDaoMaster get() {
    return provideDatabase(module);
  }
}
