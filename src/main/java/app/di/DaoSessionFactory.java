/*
 * Supplies the DaoSchema from AppModule.provideDaoSession and needs no other dependency, with
 * proxyProvide turning a null into an immediate NullPointerException. Each get() calls the module
 * again, so DaggerAppComponent's DoubleCheck wrapper is what makes the schema shared.
 */
package app.di;

import app.db.DaoSchema;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoSessionFactory implements Provider<DaoSchema> {
  private final AppModule module;

  public DaoSessionFactory(AppModule module) {
    this.module = module;
  }

  public static  DaoSessionFactory create(AppModule module) {
    return new DaoSessionFactory(module);
  }

  public static DaoSchema proxyProvide(AppModule instance) {
    return Preconditions.checkNotNull(
            instance.provideDaoSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DaoSchema get() {
    return proxyProvide(module);
  }
}
