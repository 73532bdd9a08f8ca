/*
 * Supplies a ContactSessionManager built by ContactSessionModule from three inputs: a database, a
 * ContactManager and a UserSessionManager, each taken from its own provider on every get(). A null
 * result from the module is rejected through Preconditions.requireNonNullWithMessage. The static
 * method accepts all four arguments directly, for callers without a factory instance.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.ContactManager;
import tel.pingme.greendao.manager.ContactSessionManager;
import tel.pingme.greendao.manager.UserSessionManager;

public final class ContactSessionManagerProviderFactory implements Provider<ContactSessionManager> {
  private final ContactSessionModule module;
  private final Provider<AppDaoMaster> databaseProvider;
  private final Provider<ContactManager> contactManagerProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public ContactSessionManagerProviderFactory(ContactSessionModule module,
      Provider<AppDaoMaster> databaseProvider, Provider<ContactManager> contactManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.contactManagerProvider = contactManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static ContactSessionManagerProviderFactory create(ContactSessionModule module,
      Provider<AppDaoMaster> databaseProvider, Provider<ContactManager> contactManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new ContactSessionManagerProviderFactory(module, databaseProvider, contactManagerProvider, userSessionManagerProvider);
  }

  public static ContactSessionManager provideContactSessionManager(ContactSessionModule instance, AppDaoMaster database,
      ContactManager contactManager, UserSessionManager userSessionManager) {
    return Preconditions.requireNonNullWithMessage(instance.provideContactSessionManager(database, contactManager, userSessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactSessionManager get() {
    // Java evaluates these arguments left to right: database first, then contact manager, then
    // user session manager. Each provider is read once per call, so any cost or side effect of
    // those reads repeats on every get().
    return provideContactSessionManager(module, databaseProvider.get(), contactManagerProvider.get(), userSessionManagerProvider.get());
  }
}
