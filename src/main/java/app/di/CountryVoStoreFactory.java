/*
 * Supplies CountryVoStore instances. get() resolves a DaoSchema, and proxyProvide passes it to
 * CountryModule.provideCountryVoStore and rejects a null result.
 */
package app.di;

import app.db.DaoSchema;
import app.message.CountryVoStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CountryVoStoreFactory implements Provider<CountryVoStore> {
  private final CountryModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public CountryVoStoreFactory(CountryModule module, Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  /**
   * create and the public constructor are equivalent. DaggerAppComponent uses create and wraps the
   * result in DoubleCheck, so only the first get() reaches the module.
   */
  public static CountryVoStoreFactory create(
          CountryModule module, Provider<DaoSchema> daoSessionProvider) {
    return new CountryVoStoreFactory(module, daoSessionProvider);
  }

  public static CountryVoStore proxyProvide(CountryModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideCountryVoStore(daoSession),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CountryVoStore get() {
    return proxyProvide(module, daoSessionProvider.get());
  }
}
