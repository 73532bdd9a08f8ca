/*
 * Supplies AppVoStore instances. get() resolves a DaoSchema from the injected provider and hands
 * it to AppVoModule.provideAppVoStore through proxyProvide, which turns a null result into an
 * immediate NullPointerException with the given message.
 */
package app.di;

import app.db.DaoSchema;
import app.message.AppVoStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppVoStoreFactory implements Provider<AppVoStore> {
  private final AppVoModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public AppVoStoreFactory(AppVoModule module, Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static AppVoStoreFactory create(AppVoModule module, Provider<DaoSchema> daoSessionProvider) {
    return new AppVoStoreFactory(module, daoSessionProvider);
  }

  public static AppVoStore proxyProvide(AppVoModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideAppVoStore(daoSession), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppVoStore get() {
    // Each call asks the provider anew. DaggerAppComponent wraps both this factory and the schema
    // provider in DoubleCheck, so the store is built once.
    return proxyProvide(module, daoSessionProvider.get());
  }
}
