/*
 * Supplies a ContactManager built by ContactModule from the AppDaoMaster its provider yields, and
 * rejects a null result through Preconditions.requireNonNullWithMessage. get() fetches the
 * database on each call. The static provideContactManager lets a caller pass both arguments
 * directly.
 */
package app.di;

import db.AppDaoMaster;
import util.Preconditions;

import provider.Provider;

import tel.pingme.greendao.manager.ContactManager;

public final class ContactManagerProviderFactory implements Provider<ContactManager> {
  private final ContactModule module;
  private final Provider<AppDaoMaster> databaseProvider;

  public ContactManagerProviderFactory(ContactModule module,
      Provider<AppDaoMaster> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static ContactManagerProviderFactory create(ContactModule module,
      Provider<AppDaoMaster> databaseProvider) {
    return new ContactManagerProviderFactory(module, databaseProvider);
  }

  public static ContactManager provideContactManager(ContactModule instance, AppDaoMaster database) {
    return Preconditions.requireNonNullWithMessage(instance.provideContactManager(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactManager get() {
    return provideContactManager(module, databaseProvider.get());
  }
}
