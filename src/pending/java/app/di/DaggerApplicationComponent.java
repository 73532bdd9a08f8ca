/*
 * Wires every manager, the API client, the account repository and the image loader into a
 * PingMeApplication. build() fills in default modules, and initialize turns them into provider
 * factories, each wrapped by ScopedProvider.wrap. Factories that depend on others receive those
 * wrapped providers, not raw factories, so every dependency is reached through one shared wrapper.
 * inject then calls get() on each provider and passes the results to ApplicationInjector. Nothing
 * is built until inject runs.
 */
package app.di;

import provider.Provider;

import db.AppDaoMaster;
import app.inject.ScopedProvider;

import tel.pingme.greendao.manager.CacheManager;
import tel.pingme.greendao.manager.ConfigManager;
import tel.pingme.greendao.manager.ContactDetailManager;
import tel.pingme.greendao.manager.ContactManager;
import tel.pingme.greendao.manager.ContactSessionManager;
import tel.pingme.greendao.manager.GreenDaoManager;
import tel.pingme.greendao.manager.HistoryManager;
import tel.pingme.greendao.manager.RecordManager;
import tel.pingme.greendao.manager.SipAccountManager;
import tel.pingme.greendao.manager.SipSessionManager;
import tel.pingme.greendao.manager.UserSessionManager;
import tel.pingme.init.ApplicationInjector;
import tel.pingme.init.PingMeApplication;
import tel.pingme.network.AccountRepository;
import tel.pingme.network.ApiClient;
import dalvivex.ImageLoader;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Ten of the factories below receive this same wrapped provider, so every AppDaoMaster they use
   * comes through it.
   */
  private Provider<AppDaoMaster> databaseProvider;

  private Provider<UserSessionManager> userSessionManagerProvider;

  private Provider<ApiClient> apiProvider;

  private Provider<GreenDaoManager> greenDaoManagerProvider;

  private Provider<SipSessionManager> sipSessionManagerProvider;

  private Provider<AccountRepository> networkProvider;

  private Provider<ContactManager> contactManagerProvider;

  private Provider<SipAccountManager> sipAccountManagerProvider;

  private Provider<RecordManager> recordManagerProvider;

  private Provider<ContactDetailManager> contactDetailManagerProvider;

  private Provider<ContactSessionManager> contactSessionManagerProvider;

  private Provider<CacheManager> cacheManagerProvider;

  private Provider<HistoryManager> historyManagerProvider;

  private Provider<ConfigManager> configManagerProvider;

  private Provider<ImageLoader> serviceProvider;

  /**
   * Private: the only caller is Builder.build(), which always passes non-null modules.
   */
  private DaggerApplicationComponent(AppModule appModuleParam,
      GreenDaoModule greenDaoModuleParam,
      UserSessionModule userSessionModuleParam,
      ContactModule contactModuleParam,
      ManagerModule managerModuleParam,
      ContactDetailModule contactDetailModuleParam,
      RecordModule recordModuleParam,
      ContactSessionModule contactSessionModuleParam,
      CacheModule cacheModuleParam,
      ConfigModule configModuleParam,
      AppModuleHolder appModuleHolderParam) {
    initialize(appModuleParam, greenDaoModuleParam, userSessionModuleParam, contactModuleParam, managerModuleParam, contactDetailModuleParam, recordModuleParam, contactSessionModuleParam, cacheModuleParam, configModuleParam, appModuleHolderParam);
  }

  /**
   * Every call starts a new Builder, so each component gets its own modules and its own wrapped
   * providers; two components share none of them.
   */
  public static ApplicationComponent create() {
    return new Builder().build();
  }

  private void initialize(final AppModule appModuleParam,
      final GreenDaoModule greenDaoModuleParam,
      final UserSessionModule userSessionModuleParam,
      final ContactModule contactModuleParam,
      final ManagerModule managerModuleParam,
      final ContactDetailModule contactDetailModuleParam,
      final RecordModule recordModuleParam,
      final ContactSessionModule contactSessionModuleParam,
      final CacheModule cacheModuleParam,
      final ConfigModule configModuleParam,
      final AppModuleHolder appModuleHolderParam) {
    // Order matters here. Each line reads fields assigned on earlier lines, and a field read
    // before its assignment is still null, which the factory would then keep. Moving the
    // user-session line above this one, for example, would hand UserSessionManagerProviderFactory
    // a null database provider.
    this.databaseProvider = ScopedProvider.wrap(DatabaseProviderFactory.create(appModuleParam));
    this.userSessionManagerProvider = ScopedProvider.wrap(UserSessionManagerProviderFactory.create(userSessionModuleParam, databaseProvider));
    // The API client captures the user session provider, so this line must follow it.
    this.apiProvider = ScopedProvider.wrap(ApiProviderFactory.create(appModuleParam, userSessionManagerProvider));
    this.greenDaoManagerProvider = ScopedProvider.wrap(GreenDaoManagerProviderFactory.create(greenDaoModuleParam));
    this.sipSessionManagerProvider = ScopedProvider.wrap(SipSessionManagerProviderFactory.create(managerModuleParam, databaseProvider, userSessionManagerProvider));
    // Must follow the api, user session, green dao and sip session lines, because all four
    // providers are captured here.
    this.networkProvider = ScopedProvider.wrap(NetworkProviderFactory.create(appModuleParam, apiProvider, userSessionManagerProvider, greenDaoManagerProvider, sipSessionManagerProvider));
    this.contactManagerProvider = ScopedProvider.wrap(ContactManagerProviderFactory.create(contactModuleParam, databaseProvider));
    this.sipAccountManagerProvider = ScopedProvider.wrap(SipAccountManagerProviderFactory.create(managerModuleParam, databaseProvider));
    this.recordManagerProvider = ScopedProvider.wrap(RecordManagerProviderFactory.create(recordModuleParam, databaseProvider));
    // Both contact detail and contact session capture contactManagerProvider, assigned two lines
    // earlier.
    this.contactDetailManagerProvider = ScopedProvider.wrap(ContactDetailManagerProviderFactory.create(contactDetailModuleParam, databaseProvider, contactManagerProvider));
    this.contactSessionManagerProvider = ScopedProvider.wrap(ContactSessionManagerProviderFactory.create(contactSessionModuleParam, databaseProvider, contactManagerProvider, userSessionManagerProvider));
    this.cacheManagerProvider = ScopedProvider.wrap(CacheManagerProviderFactory.create(cacheModuleParam, databaseProvider));
    // History takes its module from AppModuleHolder, the only factory that does.
    this.historyManagerProvider = ScopedProvider.wrap(HistoryManagerProviderFactory.create(appModuleHolderParam, databaseProvider));
    this.configManagerProvider = ScopedProvider.wrap(ConfigManagerProviderFactory.create(configModuleParam, databaseProvider));
    this.serviceProvider = ScopedProvider.wrap(ServiceProviderFactory.create(appModuleParam));
  }

  /**
   * Each get() here builds through the chain. networkProvider.get() runs
   * NetworkProviderFactory.get, which asks apiProvider. Its get in turn asks
   * userSessionManagerProvider, whose get asks databaseProvider, and that finally calls
   * AppModule.provideDatabase. The later injections reach those same wrapped providers again
   * through their own get() calls.
   */
  private PingMeApplication injectApplication(PingMeApplication instance) {
    ApplicationInjector.injectAccountRepository(instance, networkProvider.get());
    ApplicationInjector.injectUserSessionManager(instance, userSessionManagerProvider.get());
    ApplicationInjector.injectContactManager(instance, contactManagerProvider.get());
    ApplicationInjector.injectSipSessionManager(instance, sipSessionManagerProvider.get());
    ApplicationInjector.injectSipAccountManager(instance, sipAccountManagerProvider.get());
    ApplicationInjector.injectRecordManager(instance, recordManagerProvider.get());
    ApplicationInjector.injectGreenDaoManager(instance, greenDaoManagerProvider.get());
    ApplicationInjector.injectContactDetailManager(instance, contactDetailManagerProvider.get());
    ApplicationInjector.injectContactSessionManager(instance, contactSessionManagerProvider.get());
    ApplicationInjector.injectCacheManager(instance, cacheManagerProvider.get());
    ApplicationInjector.injectHistoryManager(instance, historyManagerProvider.get());
    ApplicationInjector.injectConfigManager(instance, configManagerProvider.get());
    ApplicationInjector.injectImageLoader(instance, serviceProvider.get());
    // This is the same instance that was passed in; inject ignores the return value.
    return instance;
  }

  @Override
  public void inject(PingMeApplication application) {
    injectApplication(application);
  }

  /**
   * Nothing here sets these fields. The constructor is private, so only create() makes a Builder,
   * and build() always falls back to new default modules.
   */
  public static final class Builder {
    private AppModule appModule;

    private GreenDaoModule greenDaoModule;

    private UserSessionModule userSessionModule;

    private ContactModule contactModule;

    private ManagerModule managerModule;

    private ContactDetailModule contactDetailModule;

    private RecordModule recordModule;

    private ContactSessionModule contactSessionModule;

    private CacheModule cacheModule;

    private ConfigModule configModule;

    private AppModuleHolder appModuleHolder;

    private Builder() {
    }

    /**
     * Each null module is replaced by a no-argument instance, so the component constructor never
     * receives null.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (greenDaoModule == null) {
        this.greenDaoModule = new GreenDaoModule();
      }
      if (userSessionModule == null) {
        this.userSessionModule = new UserSessionModule();
      }
      if (contactModule == null) {
        this.contactModule = new ContactModule();
      }
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      if (contactDetailModule == null) {
        this.contactDetailModule = new ContactDetailModule();
      }
      if (recordModule == null) {
        this.recordModule = new RecordModule();
      }
      if (contactSessionModule == null) {
        this.contactSessionModule = new ContactSessionModule();
      }
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      if (appModuleHolder == null) {
        this.appModuleHolder = new AppModuleHolder();
      }
      return new DaggerApplicationComponent(appModule,
          greenDaoModule,
          userSessionModule,
          contactModule,
          managerModule,
          contactDetailModule,
          recordModule,
          contactSessionModule,
          cacheModule,
          configModule,
          appModuleHolder);
    }
  }
}
