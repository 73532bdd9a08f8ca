/*
 * Supplies SipProfileInfoManager instances as a javax.inject Provider by calling
 * SipManagerModule.provideSipProfileInfoManager. get fetches a DaoSchema from its provider on
 * every call and routes it through proxyProvide. proxyProvide throws a NullPointerException with
 * the given message if the module returns null.
 */
package app.di;

import app.db.DaoSchema;
import app.message.SipProfileInfoManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SipProfileInfoManagerFactory implements Provider<SipProfileInfoManager> {
  private final SipManagerModule module;

  private final Provider<DaoSchema> daoSessionProvider;

  public SipProfileInfoManagerFactory(SipManagerModule module, Provider<DaoSchema> daoSessionProvider) {
    this.module = module;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static SipProfileInfoManagerFactory create(SipManagerModule module,
      Provider<DaoSchema> daoSessionProvider) {
    return new SipProfileInfoManagerFactory(module, daoSessionProvider);
  }

  public static SipProfileInfoManager proxyProvide(SipManagerModule instance, DaoSchema daoSession) {
    return Preconditions.checkNotNull(
        instance.provideSipProfileInfoManager(daoSession),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SipProfileInfoManager get() {
    // Nothing is cached here, so each get builds a new manager. Every manager still wraps the DAO
    // of the schema's shared session.
    return proxyProvide(module, daoSessionProvider.get());
  }
}
