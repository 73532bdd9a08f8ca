/*
 * Binds the ten DAO classes to one database at schema version 22. The constructor registers each
 * DAO class, which fills the inherited daoConfigMap, and newSession hands that map to a
 * PingMeDaoSession, which builds the working DAOs from it. The static helpers create or drop every
 * table in one fixed order. OpenHelper runs the create path when the database is first made.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import tel.pingme.greendao.AppVODao;
import tel.pingme.greendao.CloudContactDao;
import tel.pingme.greendao.ContactSessionDao;
import tel.pingme.greendao.CountryVODao;
import tel.pingme.greendao.MessageVODao;
import tel.pingme.greendao.RecentVODao;
import tel.pingme.greendao.RecordVODao;
import tel.pingme.greendao.SipProfileInfoDao;
import tel.pingme.greendao.SipSessionDao;
import tel.pingme.greendao.UserSessionDao;

/**
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class PingMeDaoMaster extends AbstractDaoMaster {
    /**
     * Used both as the version the open helper stores on the database and as the version given to
     * the base master, so the two always agree.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppVODao.createTable(db, ifNotExists);
        CloudContactDao.createTable(db, ifNotExists);
        ContactSessionDao.createTable(db, ifNotExists);
        CountryVODao.createTable(db, ifNotExists);
        MessageVODao.createTable(db, ifNotExists);
        RecentVODao.createTable(db, ifNotExists);
        RecordVODao.createTable(db, ifNotExists);
        SipProfileInfoDao.createTable(db, ifNotExists);
        SipSessionDao.createTable(db, ifNotExists);
        UserSessionDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppVODao.dropTable(db, ifExists);
        CloudContactDao.dropTable(db, ifExists);
        ContactSessionDao.dropTable(db, ifExists);
        CountryVODao.dropTable(db, ifExists);
        MessageVODao.dropTable(db, ifExists);
        RecentVODao.dropTable(db, ifExists);
        RecordVODao.dropTable(db, ifExists);
        SipProfileInfoDao.dropTable(db, ifExists);
        SipSessionDao.dropTable(db, ifExists);
        UserSessionDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a newly created database, where none of
            // the tables exist yet.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public PingMeDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class that PingMeDaoSession looks up must be registered here; a missing one
        // leaves no entry in daoConfigMap, and the session constructor then fails on it.
        registerDaoClass(AppVODao.class);
        registerDaoClass(CloudContactDao.class);
        registerDaoClass(ContactSessionDao.class);
        registerDaoClass(CountryVODao.class);
        registerDaoClass(MessageVODao.class);
        registerDaoClass(RecentVODao.class);
        registerDaoClass(RecordVODao.class);
        registerDaoClass(SipProfileInfoDao.class);
        registerDaoClass(SipSessionDao.class);
        registerDaoClass(UserSessionDao.class);
    }
    
    @Override
    public PingMeDaoSession newSession() {
        // Defaults to the Session identity scope, so within one session loading the same key
        // returns the same entity object.
        return new PingMeDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public PingMeDaoSession newSession(IdentityScopeType type) {
        return new PingMeDaoSession(db, type, daoConfigMap);
    }
    
}
