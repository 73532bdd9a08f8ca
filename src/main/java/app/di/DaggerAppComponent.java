/*
 * Wires the application's object graph by hand. The Builder creates each module, and initialize
 * chains one provider per type, each wrapped in DoubleCheck so that its first get() builds the
 * object and later calls return that same instance. inject then pushes thirteen of those objects
 * into a PingMeApplication through ApplicationInjector. Nothing is built until inject runs,
 * because the providers only record how to build. Most types depend on the DaoSchema provider, so
 * one schema is created and shared by every store and manager that takes it, and each component
 * instance owns its own set of singletons.
 */
package app.di;

import app.country.ApplicationInjector;
import app.db.DaoSchema;
import app.message.AppVoStore;
import app.message.CloudContactStore;
import app.message.ConfigCache;
import app.message.ContactSessionStore;
import app.message.CountryVoStore;
import app.message.MessageStore;
import app.message.RecentManager;
import app.message.RecordManager;
import app.message.SipProfileInfoManager;
import app.message.SipSessionManager;
import app.message.UserSessionStore;
import app.repository2.ApiClient;
import app.repository2.PingMeRepository;
import dagger.internal.DoubleCheck;
import dalvivex.ImageLoader;
import javax.inject.Provider;
import tel.pingme.init.PingMeApplication;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Shared DaoSchema, passed directly to ten factories: the user session, SIP session, contact,
   * SIP profile, recent, message, record, cloud contact, app and country ones.
   */
  private Provider<DaoSchema> daoSessionProvider;

  /**
   * Holds the UserSessionStore provider, shared by the ApiClient, SipSessionManager,
   * PingMeRepository and RecordManager factories.
   */
  private Provider<UserSessionStore> daoSessionFactoryProvider;

  /**
   * Holds the ApiClient provider, which only ServiceFactory consumes.
   */
  private Provider<ApiClient> appModuleProvider;

  /**
   * Holds the ConfigCache provider, used by ServiceFactory and also injected directly as the cache
   * manager.
   */
  private Provider<ConfigCache> sessionProvider;

  private Provider<SipSessionManager> sipSessionManagerProvider;

  private Provider<PingMeRepository> pingMeRepositoryProvider;

  private Provider<ContactSessionStore> contactSessionStoreProvider;

  private Provider<SipProfileInfoManager> sipProfileInfoManagerProvider;

  private Provider<RecentManager> recentManagerProvider;

  private Provider<MessageStore> messageStoreProvider;

  private Provider<RecordManager> recordManagerProvider;

  private Provider<CloudContactStore> cloudContactStoreProvider;

  private Provider<AppVoStore> appVoStoreProvider;

  private Provider<CountryVoStore> countryVoStoreProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  /**
   * Private, so instances come only from Builder.build, which makes sure every module argument is
   * non-null.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      ConfigModule configModuleParam,
      UserSessionModule userSessionModuleParam,
      ContactSessionModule contactSessionModuleParam,
      SipManagerModule sipManagerModuleParam,
      MessageModule messageModuleParam,
      RecentModule recentModuleParam,
      RecordModule recordModuleParam,
      CloudContactModule cloudContactModuleParam,
      CountryModule countryModuleParam,
      AppVoModule appVoModuleParam) {

    initialize(appModuleParam, configModuleParam, userSessionModuleParam, contactSessionModuleParam,sipManagerModuleParam,messageModuleParam, recentModuleParam,
            recordModuleParam, cloudContactModuleParam, countryModuleParam, appVoModuleParam);
  }

  /**
   * Returns a finished component, not a Builder, so callers cannot supply their own modules. Each
   * call builds a separate graph with its own singletons.
   */
  public static AppComponent builder() {
    return new Builder().build();
  }

  /**
   * Assignment order matters because a factory captures a provider field's current value when it
   * is created. A field read before it is assigned would hand the factory null and fail at the
   * first get(). For example, daoSessionFactoryProvider needs daoSessionProvider,
   * appModuleProvider needs daoSessionFactoryProvider, and pingMeRepositoryProvider needs four
   * fields assigned above it.
   */
  private void initialize(final AppModule appModuleParam,final ConfigModule configModuleParam,final UserSessionModule userSessionModuleParam,final ContactSessionModule contactSessionModuleParam,
                          final SipManagerModule sipManagerModuleParam, final MessageModule messageModuleParam,
                          final RecentModule recentModuleParam, final RecordModule recordModuleParam,
                          final CloudContactModule cloudContactModuleParam, final CountryModule countryModuleParam,
                          final AppVoModule appVoModuleParam) {
      // AppModule alone creates the schema, so no other provider is needed here.
      this.daoSessionProvider = DoubleCheck.provider(DaoSessionFactory.create(appModuleParam));

      this.daoSessionFactoryProvider =
        DoubleCheck.provider(DaoSessionProviderFactory.create(userSessionModuleParam, daoSessionProvider));

      this.appModuleProvider =
        DoubleCheck.provider(RepositoryFactory.create(appModuleParam, daoSessionFactoryProvider));

      this.sessionProvider = DoubleCheck.provider(SessionFactory.create(configModuleParam));

      this.sipSessionManagerProvider =
        DoubleCheck.provider(RepositoryProviderFactory.create(sipManagerModuleParam, daoSessionProvider, daoSessionFactoryProvider));

      // Depends on the ApiClient, UserSessionStore, ConfigCache and SipSessionManager providers,
      // all assigned above, while AppModule is the module that builds it.
      this.pingMeRepositoryProvider =
        DoubleCheck.provider(
            ServiceFactory.create(
                appModuleParam,
                appModuleProvider,
                daoSessionFactoryProvider,
                sessionProvider,
                sipSessionManagerProvider));

      this.contactSessionStoreProvider =
        DoubleCheck.provider(ContactSessionStoreFactory.create(contactSessionModuleParam, daoSessionProvider));

      this.sipProfileInfoManagerProvider =
        DoubleCheck.provider(SipProfileInfoManagerFactory.create(sipManagerModuleParam, daoSessionProvider));

      this.recentManagerProvider =
        DoubleCheck.provider(RecentManagerFactory.create(recentModuleParam, daoSessionProvider));

      // Both daoSessionProvider and contactSessionStoreProvider must already be assigned when this
      // line runs.
      this.messageStoreProvider =
        DoubleCheck.provider(MessageStoreFactory.create(messageModuleParam, daoSessionProvider, contactSessionStoreProvider));

      this.recordManagerProvider =
        DoubleCheck.provider(RecordManagerFactory.create(recordModuleParam, daoSessionProvider, contactSessionStoreProvider, daoSessionFactoryProvider));

      this.cloudContactStoreProvider =
        DoubleCheck.provider(CloudContactStoreFactory.create(cloudContactModuleParam, daoSessionProvider));

      this.appVoStoreProvider =
        DoubleCheck.provider(AppVoStoreFactory.create(appVoModuleParam, daoSessionProvider));

      this.countryVoStoreProvider =
        DoubleCheck.provider(CountryVoStoreFactory.create(countryModuleParam, daoSessionProvider));

      // The ImageLoader comes from DatabaseHelperFactory and depends on nothing but AppModule.
      this.imageLoaderProvider =
        DoubleCheck.provider(DatabaseHelperFactory.create(appModuleParam));

  }

  /**
   * Triggers construction in call order. The first line builds PingMeRepository, which in turn
   * forces DaoSchema, UserSessionStore, ApiClient, ConfigCache and SipSessionManager. The later
   * get() calls for UserSessionStore, SipSessionManager and ConfigCache then return those cached
   * instances instead of building again. Returns the same instance it was given.
   */
  private PingMeApplication injectApplication(PingMeApplication instance) {
    ApplicationInjector.injectDomain(instance, pingMeRepositoryProvider.get());
    ApplicationInjector.injectUserSessionManager(instance, daoSessionFactoryProvider.get());
    ApplicationInjector.injectContactManager(instance, contactSessionStoreProvider.get());
    ApplicationInjector.injectSipSessionManager(instance, sipSessionManagerProvider.get());
    ApplicationInjector.injectSipProfileInfoManager(instance, sipProfileInfoManagerProvider.get());
    ApplicationInjector.injectRecentManager(instance, recentManagerProvider.get());
    ApplicationInjector.injectCacheDaoManager(instance, sessionProvider.get());
    ApplicationInjector.injectMessageDaoManager(instance, messageStoreProvider.get());
    ApplicationInjector.injectRecordDaoManager(instance, recordManagerProvider.get());
    ApplicationInjector.injectCloudContactDaoManager(instance, cloudContactStoreProvider.get());
    ApplicationInjector.injectAppDaoManager(instance, appVoStoreProvider.get());
    ApplicationInjector.injectCountryDaoManager(instance, countryVoStoreProvider.get());
    ApplicationInjector.injectImageLoader(instance, imageLoaderProvider.get());

    return instance;
  }

  @Override
  public void inject(PingMeApplication application) {
    injectApplication(application);
  }

  /**
   * Holds one module of each kind. Its constructor is private, so only builder() creates it, and
   * builder() calls build() straight away.
   */
  public static final class Builder {
    private AppModule appModule;

    private ConfigModule configModule;

    private UserSessionModule userSessionModule;

    private ContactSessionModule contactSessionModule;

    private SipManagerModule sipManagerModule;

    private MessageModule messageModule;

    private RecentModule recentModule;

    private RecordModule recordModule;

    private CloudContactModule cloudContactModule;

    private CountryModule countryModule;

    private AppVoModule appVoModule;

    private Builder() {
    }


    /**
     * On that path every field is still null here, so each check creates the module with its
     * no-arg constructor, while a module already set would be kept.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }

      if (configModule == null) {
        this.configModule = new ConfigModule();
      }

      if (userSessionModule == null) {
        this.userSessionModule = new UserSessionModule();
      }

      if (contactSessionModule == null) {
        this.contactSessionModule = new ContactSessionModule();
      }

      if (sipManagerModule == null) {
        this.sipManagerModule = new SipManagerModule();
      }

      if (messageModule == null) {
        this.messageModule= new MessageModule();
      }

      if (recentModule == null) {
        this.recentModule= new RecentModule();
      }

      if (recordModule == null) {
        this.recordModule= new RecordModule();
      }

      if (cloudContactModule == null) {
        this.cloudContactModule= new CloudContactModule();
      }

     if (countryModule == null) {
        this.countryModule= new CountryModule();
      }

     if (appVoModule == null) {
        this.appVoModule= new AppVoModule();
      }

      return new DaggerAppComponent(appModule, configModule,userSessionModule, contactSessionModule, sipManagerModule,messageModule,
              recentModule,recordModule,cloudContactModule,countryModule,appVoModule);
    }
  }
}
