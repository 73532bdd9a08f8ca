/*
 * Supplies an ImageLoader by calling AppModule.provideService on every get(), with no other
 * dependencies. A null result is rejected with a message.
 */
package app.di;

import util.Preconditions;

import provider.Provider;

import dalvivex.ImageLoader;

public final class ServiceProviderFactory implements Provider<ImageLoader> {
  private final AppModule module;

  public ServiceProviderFactory(AppModule module) {
    this.module = module;
  }

  public static ServiceProviderFactory create(AppModule module) {
    return new ServiceProviderFactory(module);
  }

  public static ImageLoader provideService(AppModule instance) {
    return Preconditions.requireNonNullWithMessage(instance.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ImageLoader get() {
    return provideService(module);
  }
}
