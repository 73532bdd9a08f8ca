/*
 * Defines the database schema over ten DAO classes and hands out the sessions that hold their
 * instances. The constructor registers each DAO class so that its config enters daoConfigMap,
 * which every DaoSession copies. getSession builds one session lazily and returns it to all later
 * callers, while newSession builds a fresh one on each call. The static helpers create or drop all
 * ten tables, and DaoSchemaHelper opens the file and creates the tables on first use.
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
public class DaoSchema extends AbstractDaoMaster {
    /**
     * This value goes both to the open helper and to the base class. Raising it makes an existing
     * database report an older version, which leads to onUpgrade.
     */
    public static final int SCHEMA_VERSION = 22;

    private DaoSession session;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so tables that already exist are left as they are
        // instead of causing an error.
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

    /**
     * Drops all ten tables and deletes their rows. onPostMigrate then rebuilds them empty, so the
     * two calls must run in that order.
     */
    public static void onPreMigrate(Database db, boolean ifExists) {
        dropAllTables(db, ifExists);
    }

    public static void onPostMigrate(Database db, boolean ifNotExists) {
        createAllTables(db, ifNotExists);
    }

    /**
     * DaoSchemaHelper ties the open helper to SCHEMA_VERSION. Subclasses must supply onUpgrade, as
     * the helper in this package does.
     */
    public static abstract class DaoSchemaHelper extends DatabaseOpenHelper {
        public DaoSchemaHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here because onCreate runs only on a database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Each DAO must be registered here, because DaoSession.config reads its entry from
     * daoConfigMap by class.
     */
    public DaoSchema(Database db) {
        super(db, SCHEMA_VERSION);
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

    /** The one session the stores share. */
    public synchronized DaoSession getSession() {
        // The synchronized modifier keeps two first callers from each creating a session. Every
        // later call returns the same object and its identity scope.
        if (session == null) {
            session = newSession();
        }
        return session;
    }

    public DaoSession newSession() {
        // Each call builds a new session with a session-wide identity scope, and nothing here
        // caches it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
