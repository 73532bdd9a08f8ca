/*
 * Supplies CloudContactStore instances. get() pulls a DaoSchema from the provider it was given and
 * passes it to CloudContactModule.provideCloudContactStore via proxyProvide.
 */
package app.di;

import app.db.DaoSchema;
import app.message.CloudContactStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CloudContactStoreFactory implements Provider<CloudContactStore> {
  private final CloudContactModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public CloudContactStoreFactory(CloudContactModule module, Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static CloudContactStoreFactory create(
      CloudContactModule module, Provider<DaoSchema> daoSessionProvider) {
    return new CloudContactStoreFactory(module, daoSessionProvider);
  }

  /**
   * Static, so the module call can be made without a factory instance. A null from the module
   * fails here with a NullPointerException rather than surfacing later at the injection site.
   */
  public static CloudContactStore proxyProvide(CloudContactModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideCloudContactStore(daoSession),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CloudContactStore get() {
    return proxyProvide(module, daoSessionProvider.get());
  }
}
