/*
 * Supplies a RecentManager. get() resolves the DaoSchema and passes it to
 * RecentModule.provideRecentManager via proxyProvide, which throws a NullPointerException with the
 * given message if the module returns null.
 */
package app.di;

import app.db.DaoSchema;
import app.message.RecentManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RecentManagerFactory implements Provider<RecentManager> {
  private final RecentModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public RecentManagerFactory(RecentModule module, Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static RecentManagerFactory create(
      RecentModule module, Provider<DaoSchema> daoSessionProvider) {
    return new RecentManagerFactory(module, daoSessionProvider);
  }

  public static RecentManager proxyProvide(RecentModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideRecentManager(daoSession),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecentManager get() {
    // The schema is fetched on every call, and reuse comes from the DoubleCheck wrapper applied in
    // DaggerAppComponent.
    return proxyProvide(module, daoSessionProvider.get());
  }
}
