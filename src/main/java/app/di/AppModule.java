/*
 * Builds the app-wide database, API client, account repository and image loader. The database and
 * the image loader read the static PingMeApplication.context when called, not when the module is
 * created.
 */
package app.di;

import db.AppDaoMaster;
import app.db.DatabaseHelper;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import tel.pingme.init.PingMeApplication;
import tel.pingme.greendao.manager.GreenDaoManager;
import tel.pingme.greendao.manager.SipSessionManager;
import tel.pingme.greendao.manager.UserSessionManager;
import tel.pingme.network.AccountRepository;
import tel.pingme.network.ApiClient;
import image.ImageLoader;

public class AppModule {
    /**
     * Each call creates a new DatabaseHelper for the named file and returns an AppDaoMaster over
     * that helper's writable database.
     */
    AppDaoMaster provideDatabase() {
        DatabaseOpenHelper helper = new DatabaseHelper(PingMeApplication.context, "PingMe.db");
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
        return new ImageLoader(PingMeApplication.context);
    }
}
