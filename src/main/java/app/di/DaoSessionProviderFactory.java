/*
 * Supplies the UserSessionStore. get() resolves a DaoSchema from its provider and passes it to
 * UserSessionModule.provideUserSessionStore through proxyProvide, which rejects null. Several
 * other factories take this store's provider, so in DaggerAppComponent it must be created after
 * the DaoSchema provider and before theirs.
 */
package app.di;

import app.db.DaoSchema;
import app.message.UserSessionStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoSessionProviderFactory implements Provider<UserSessionStore> {
  private final UserSessionModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public DaoSessionProviderFactory(UserSessionModule module,
      Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static DaoSessionProviderFactory create(UserSessionModule module,
      Provider<DaoSchema> daoSessionProvider) {
    return new DaoSessionProviderFactory(module, daoSessionProvider);
  }

  public static UserSessionStore proxyProvide(UserSessionModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideUserSessionStore(daoSession),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserSessionStore get() {
    return proxyProvide(module, daoSessionProvider.get());
  }
}
