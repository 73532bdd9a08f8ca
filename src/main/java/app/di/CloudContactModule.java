/*
 * Builds a CloudContactStore over the cloud contact DAO taken from the session that getSession
 * caches.
 */
package app.di;

import app.db.DaoSchema;
import app.message.CloudContactStore;

public class CloudContactModule {
    CloudContactStore provideCloudContactStore(DaoSchema daoSession) {
        return new CloudContactStore(daoSession.getSession().getCloudContactDao());
    }
}
