/*
 * Builds a ConfigCache backed by a JsonCacheDao on the application's static context.
 */
package app.di;

import app.db.JsonCacheDao;
import app.message.ConfigCache;
import tel.pingme.init.PingMeApplication;

public class ConfigModule {
    ConfigCache provideConfigCache() {
        return new ConfigCache(new JsonCacheDao(PingMeApplication.mApp));
    }
}
