/*
 * Supplies the ConfigCache from ConfigModule.provideConfigCache with no other inputs, and
 * proxyProvide rejects a null with a NullPointerException. Each get() calls the module anew, so
 * sharing comes from the DoubleCheck wrapper in DaggerAppComponent.
 */
package app.di;

import app.message.ConfigCache;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Provider<ConfigCache> {
  private final ConfigModule module;

  public SessionFactory(ConfigModule module) {
    this.module = module;
  }

  public static SessionFactory create(ConfigModule module) {
    return new SessionFactory(module);
  }

  public static ConfigCache proxyProvide(ConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.provideConfigCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ConfigCache get() {
    return proxyProvide(module);
  }
}
