/*
 * Supplies a ConfigManager built by ConfigModule from the AppDaoMaster its provider yields, and
 * rejects a null result with a message. get() fetches the database afresh on each call. The static
 * provideConfigManager lets callers that already hold both arguments skip the factory.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.ConfigManager;

public final class ConfigManagerProviderFactory implements Provider<ConfigManager> {
  private final ConfigModule module;
  private final Provider<AppDaoMaster> databaseProvider;

  public ConfigManagerProviderFactory(ConfigModule module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static ConfigManagerProviderFactory create(ConfigModule module,
      Provider<AppDaoMaster> databaseProvider) {
    return new ConfigManagerProviderFactory(module, databaseProvider);
  }

  public static ConfigManager provideConfigManager(ConfigModule instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideConfigManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ConfigManager get() {
    return provideConfigManager(module, databaseProvider.get());
  }
}
