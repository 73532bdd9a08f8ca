/*
 * Supplies a GreenDaoManager from GreenDaoModule alone, with no database or other provider, and
 * rejects a null result with a message. get() calls the module again on every call. The static
 * method takes the module directly.
 */
package app.di;

import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.GreenDaoManager;

public final class GreenDaoManagerProviderFactory implements Provider<GreenDaoManager> {
  private final GreenDaoModule module;

  public GreenDaoManagerProviderFactory(GreenDaoModule module) {
    this.module = module;
  }

  public static GreenDaoManagerProviderFactory create(GreenDaoModule module) {
    return new GreenDaoManagerProviderFactory(module);
  }

  public static GreenDaoManager provideGreenDaoManager(GreenDaoModule instance) {
    return Preconditions.requireNonNullWithMessage(instance.provideGreenDaoManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GreenDaoManager get() {
    return provideGreenDaoManager(module);
  }
}
