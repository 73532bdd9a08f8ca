/*
 * Supplies an ApiClient built by AppModule from the UserSessionManager its provider yields, and
 * rejects a null result through Preconditions.requireNonNullWithMessage. get() fetches the user
 * session manager on each call. The static provideApi lets a caller pass both arguments directly.
 */
package app.di;

import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.UserSessionManager;
import tel.pingme.network.ApiClient;

public final class ApiProviderFactory implements Provider<ApiClient> {
  private final AppModule module;
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public ApiProviderFactory(AppModule module, Provider<UserSessionManager> userSessionManagerProvider) {
    this.module = module;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static ApiProviderFactory create(AppModule module,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new ApiProviderFactory(module, userSessionManagerProvider);
  }

  public static ApiClient provideApi(AppModule instance, UserSessionManager userSessionManager) {
    return Preconditions.requireNonNullWithMessage(instance.provideApi(userSessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiClient get() {
    return provideApi(module, userSessionManagerProvider.get());
  }
}
