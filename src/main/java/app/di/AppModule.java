/*
 * Builds the app-wide database, API client, account repository and image loader. The database and
 * the image loader read the static PingMeApplication.mApp when called, not when the module is
 * created.
 */
package app.di;

import db.AppDaoMaster;
import app.db.DaoSchema;
import app.db.DatabaseHelper;
import app.message.ConfigCache;
import app.message.UserSessionStore;
import app.repository2.PingMeRepository;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import tel.pingme.init.PingMeApplication;
import tel.pingme.greendao.manager.GreenDaoManager;
import tel.pingme.greendao.manager.SipSessionManager;
import tel.pingme.greendao.manager.UserSessionManager;
import tel.pingme.network.AccountRepository;
import tel.pingme.network.ApiClient;
import dalvivex.ImageLoader;

public class AppModule {
    /**
     * Each call creates a new DatabaseHelper for the named file and returns an AppDaoMaster over
     * that helper's writable database.
     */
    AppDaoMaster provideDatabase() {
        DatabaseOpenHelper helper = new DatabaseHelper(PingMeApplication.mApp, "PingMe.db");
        return new AppDaoMaster(helper.getWritableDb());
    }

    ApiClient provideApi(UserSessionManager userSessionManager) {
        return new ApiClient(userSessionManager);
    }

    AccountRepository provideNetwork(
            ApiClient api,
            UserSessionManager userSessionManager,
            GreenDaoManager greenDaoManager,
            SipSessionManager sipSessionManager) {
        return new AccountRepository(api, userSessionManager, greenDaoManager, sipSessionManager);
    }

    ImageLoader provideService() {
        return new ImageLoader(PingMeApplication.mApp);
    }

    DaoSchema provideDaoSession() {
        return new DaoSchema(new DatabaseHelper(PingMeApplication.mApp, "PingMe.db").getWritableDb());
    }

    app.repository2.ApiClient provideRepository(UserSessionStore userSessionStore) {
        return new app.repository2.ApiClient(userSessionStore);
    }

    PingMeRepository provideService(app.repository2.ApiClient apiClient, UserSessionStore userSessionStore,
            ConfigCache configCache, app.message.SipSessionManager sipSessionManager) {
        return new PingMeRepository(apiClient, userSessionStore, configCache, sipSessionManager);
    }

    ImageLoader provideDatabaseHelper() {
        return new ImageLoader(PingMeApplication.mApp);
    }
}
