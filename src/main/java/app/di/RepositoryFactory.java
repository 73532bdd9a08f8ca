/*
 * Supplies the ApiClient. get() resolves a UserSessionStore and passes it to
 * AppModule.provideRepository via proxyProvide, which rejects a null result. ServiceFactory
 * consumes the ApiClient, so in DaggerAppComponent this factory must be created after the
 * UserSessionStore provider and before the PingMeRepository provider.
 */
package app.di;

import app.message.UserSessionStore;
import app.repository2.ApiClient;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Provider<ApiClient> {
  private final AppModule module;
  private final Provider<UserSessionStore> userSessionStoreProvider;

  public RepositoryFactory(AppModule module,Provider<UserSessionStore> userSessionStoreProvider) {
    this.module = module;
    this.userSessionStoreProvider=userSessionStoreProvider;
  }

  public static RepositoryFactory create(AppModule module,Provider<UserSessionStore> userSessionStoreProvider) {
    return new RepositoryFactory(module,userSessionStoreProvider);
  }

  public static ApiClient proxyProvide(AppModule instance,UserSessionStore userSessionStore) {
    return Preconditions.checkNotNull(
            instance.provideRepository(userSessionStore), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiClient get() {
    return proxyProvide(module,userSessionStoreProvider.get());
  }
}
