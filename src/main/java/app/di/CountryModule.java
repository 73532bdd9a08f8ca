/*
 * Builds a CountryVoStore over the country DAO of the shared greenDAO session.
 */
package app.di;

import app.db.DaoSchema;
import app.message.CountryVoStore;

public class CountryModule {
    CountryVoStore provideCountryVoStore(DaoSchema daoSession) {
        return new CountryVoStore(daoSession.getSession().getCountryVODao());
    }
}
