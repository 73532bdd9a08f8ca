/*
 * Supplies the PingMeRepository, the object with the most inputs in the graph. get() resolves the
 * ApiClient, UserSessionStore, ConfigCache and SipSessionManager providers in that order, and
 * proxyProvide passes them to AppModule.provideService. A null result is rejected with a
 * NullPointerException carrying the given message.
 */
package app.di;

import app.message.ConfigCache;
import app.message.SipSessionManager;
import app.message.UserSessionStore;
import app.repository2.ApiClient;
import app.repository2.PingMeRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Provider<PingMeRepository> {
  private final AppModule module;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserSessionStore> userSessionStoreProvider;

  private final Provider<ConfigCache> configCacheProvider;

  private final Provider<SipSessionManager> sipSessionManagerProvider;

  public ServiceFactory(AppModule module, Provider<ApiClient> apiClientProvider,
      Provider<UserSessionStore> userSessionStoreProvider,
      Provider<ConfigCache> configCacheProvider,
      Provider<SipSessionManager> sipSessionManagerProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
    this.configCacheProvider = configCacheProvider;
    this.sipSessionManagerProvider = sipSessionManagerProvider;
  }

  public static ServiceFactory create(AppModule module, Provider<ApiClient> apiClientProvider,
      Provider<UserSessionStore> userSessionStoreProvider,
      Provider<ConfigCache> configCacheProvider,
      Provider<SipSessionManager> sipSessionManagerProvider) {
    return new ServiceFactory(module, apiClientProvider, userSessionStoreProvider, configCacheProvider, sipSessionManagerProvider);
  }

  /**
   * Static entry point taking ready objects. Parameter order follows provideService, and all four
   * types differ, so arguments cannot be swapped silently.
   */
  public static PingMeRepository proxyProvide(AppModule instance, ApiClient apiClient,
      UserSessionStore userSessionStore, ConfigCache configCache, SipSessionManager sipSessionManager) {
    return Preconditions.checkNotNull(
        instance.provideService(apiClient, userSessionStore, configCache,sipSessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PingMeRepository get() {
    // With memoized providers, resolving the ApiClient first already builds the UserSessionStore
    // and DaoSchema, so the next get() only returns the cached store.
    return proxyProvide(module, apiClientProvider.get(), userSessionStoreProvider.get(), configCacheProvider.get(), sipSessionManagerProvider.get());
  }
}
