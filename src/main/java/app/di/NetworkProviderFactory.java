/*
 * Supplies an AccountRepository built by AppModule from four dependencies, each fetched from its
 * own provider on every get(): an ApiClient, a UserSessionManager, a GreenDaoManager and a
 * SipSessionManager. A null result is rejected through Preconditions.requireNonNullWithMessage.
 * The static provideNetwork accepts the module and all four dependencies directly.
 */
package app.di;

import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.GreenDaoManager;
import tel.pingme.greendao.manager.SipSessionManager;
import tel.pingme.greendao.manager.UserSessionManager;
import tel.pingme.network.AccountRepository;
import tel.pingme.network.ApiClient;

public final class NetworkProviderFactory implements Provider<AccountRepository> {
  private final AppModule module;
  private final Provider<ApiClient> apiProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;
  private final Provider<GreenDaoManager> greenDaoManagerProvider;
  private final Provider<SipSessionManager> sipSessionManagerProvider;

  public NetworkProviderFactory(AppModule module, Provider<ApiClient> apiProvider,
      Provider<UserSessionManager> userSessionManagerProvider, Provider<GreenDaoManager> greenDaoManagerProvider,
      Provider<SipSessionManager> sipSessionManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.greenDaoManagerProvider = greenDaoManagerProvider;
    this.sipSessionManagerProvider = sipSessionManagerProvider;
  }

  public static NetworkProviderFactory create(AppModule module, Provider<ApiClient> apiProvider,
      Provider<UserSessionManager> userSessionManagerProvider, Provider<GreenDaoManager> greenDaoManagerProvider,
      Provider<SipSessionManager> sipSessionManagerProvider) {
    return new NetworkProviderFactory(module, apiProvider, userSessionManagerProvider, greenDaoManagerProvider, sipSessionManagerProvider);
  }

  public static AccountRepository provideNetwork(AppModule instance, ApiClient api,
      UserSessionManager userSessionManager, GreenDaoManager greenDaoManager, SipSessionManager sipSessionManager) {
    return Preconditions.requireNonNullWithMessage(instance.provideNetwork(api, userSessionManager, greenDaoManager, sipSessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountRepository get() {
    // Arguments are evaluated left to right. In the component wiring, apiProvider.get() itself
    // reads the user session provider, so that provider is reached twice per call: once inside the
    // API client's construction and once directly as the second argument.
    return provideNetwork(module, apiProvider.get(), userSessionManagerProvider.get(), greenDaoManagerProvider.get(), sipSessionManagerProvider.get());
  }
}
