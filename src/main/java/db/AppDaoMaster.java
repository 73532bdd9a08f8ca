package db;

import app.db.DaoSchema;

import org.greenrobot.greendao.database.Database;

/**
 * The DaoSchema master under the name the ApplicationComponent graph uses.
 */
public class AppDaoMaster extends DaoSchema {
    public AppDaoMaster(Database db) {
        super(db);
    }
}
