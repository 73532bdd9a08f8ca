/*
 * Supplies a ContactDetailManager built by ContactDetailModule from a database and a
 * ContactManager, each fetched from its own provider on every get(). A null result from the module
 * is rejected through Preconditions.requireNonNullWithMessage. The static method accepts all three
 * arguments directly.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.ContactManager;
import tel.pingme.greendao.manager.ContactDetailManager;

public final class ContactDetailManagerProviderFactory implements Provider<ContactDetailManager> {
  private final ContactDetailModule module;
  private final Provider<AppDaoMaster> databaseProvider;
  private final Provider<ContactManager> contactManagerProvider;

  public ContactDetailManagerProviderFactory(ContactDetailModule module,
      Provider<AppDaoMaster> databaseProvider, Provider<ContactManager> contactManagerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.contactManagerProvider = contactManagerProvider;
  }

  public static ContactDetailManagerProviderFactory create(ContactDetailModule module,
      Provider<AppDaoMaster> databaseProvider, Provider<ContactManager> contactManagerProvider) {
    return new ContactDetailManagerProviderFactory(module, databaseProvider, contactManagerProvider);
  }

  public static ContactDetailManager provideContactDetailManager(ContactDetailModule instance, AppDaoMaster database,
      ContactManager contactManager) {
    return Preconditions.requireNonNullWithMessage(instance.provideContactDetailManager(database, contactManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactDetailManager get() {
    // Arguments are evaluated left to right, so the database is fetched before the contact manager
    // on every call.
    return provideContactDetailManager(module, databaseProvider.get(), contactManagerProvider.get());
  }
}
