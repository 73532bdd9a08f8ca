/*
 * Maps UserSession entities to the SQLite table User_Session through greenDAO's AbstractDao. The
 * key is a String taken from the CALLPIN column, not a numeric row id. All nine columns are TEXT
 * and nullable, except CALLPIN, the primary key, which is NOT NULL. The bindValues pair writes
 * them at parameters 1 to 9; the readEntity pair reads them at cursor positions offset to offset +
 * 8. Because the key sits at column 2, getKey, hasKey, readKey and updateKeyAfterInsert all work
 * on the call pin, and the entity must hold one before insert.
 */
package tel.pingme.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import app.model.UserSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "User_Session".
 */
public class UserSessionDao extends AbstractDao<UserSession, String> {

    /**
     * The CREATE and DROP statements repeat this name as a literal, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "User_Session";

    /**
     * Properties of entity UserSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is an ordinary text column, not the key. The primary-key flag is set only on CALLPIN.
         */
        public final static Property ID = new Property(0, String.class, "ID", false, "ID");
        /**
         * A property name with one underscore maps to a column name with two, e.g. USER_TYPE to
         * USER__TYPE. Raw SQL must use the double-underscore column.
         */
        public final static Property USER_TYPE = new Property(1, String.class, "USER_TYPE", false, "USER__TYPE");
        /**
         * CALLPIN at ordinal 2 is the primary key, which is why readKey reads offset + 2.
         */
        public final static Property CALLPIN = new Property(2, String.class, "CALLPIN", true, "CALLPIN");
        public final static Property PHONE = new Property(3, String.class, "PHONE", false, "PHONE");
        public final static Property TELE_CODE = new Property(4, String.class, "TELE_CODE", false, "TELE__CODE");
        public final static Property NATIVE_PHONE = new Property(5, String.class, "NATIVE_PHONE", false, "NATIVE__PHONE");
        public final static Property EMAIL = new Property(6, String.class, "EMAIL", false, "EMAIL");
        public final static Property STATE = new Property(7, String.class, "STATE", false, "STATE");
        public final static Property BALANCE = new Property(8, String.class, "BALANCE", false, "BALANCE");
    }


    /**
     * Passes the config and session to AbstractDao, which drives loading, caching and statements.
     */
    public UserSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With a TEXT PRIMARY KEY, the table still has SQLite's hidden rowid, separate from the
        // key. A plain insert of a call pin already present fails on key uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"User_Session\" (" +
                "\"ID\" TEXT," + // 0: ID
                "\"USER__TYPE\" TEXT," + // 1: USER_TYPE
                "\"CALLPIN\" TEXT PRIMARY KEY NOT NULL ," + // 2: CALLPIN
                "\"PHONE\" TEXT," + // 3: PHONE
                "\"TELE__CODE\" TEXT," + // 4: TELE_CODE
                "\"NATIVE__PHONE\" TEXT," + // 5: NATIVE_PHONE
                "\"EMAIL\" TEXT," + // 6: EMAIL
                "\"STATE\" TEXT," + // 7: STATE
                "\"BALANCE\" TEXT);"); // 8: BALANCE
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User_Session\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSession entity) {
        // Resets all parameters to NULL first, so any null field below is stored as NULL and not
        // as a value left from an earlier entity.
        stmt.clearBindings();

        String ID = entity.getId();
        if (ID != null) {
            stmt.bindString(1, ID);
        }

        String USER_TYPE = entity.getUserType();
        if (USER_TYPE != null) {
            stmt.bindString(2, USER_TYPE);
        }

        // The key is bound like any other string. If it is null it stays NULL, and the NOT NULL
        // constraint rejects the insert.
        String CALLPIN = entity.getCallPin();
        if (CALLPIN != null) {
            stmt.bindString(3, CALLPIN);
        }

        String PHONE = entity.getPhone();
        if (PHONE != null) {
            stmt.bindString(4, PHONE);
        }

        String TELE_CODE = entity.getTeleCode();
        if (TELE_CODE != null) {
            stmt.bindString(5, TELE_CODE);
        }

        String NATIVE_PHONE = entity.getNativePhone();
        if (NATIVE_PHONE != null) {
            stmt.bindString(6, NATIVE_PHONE);
        }

        String EMAIL = entity.getEmail();
        if (EMAIL != null) {
            stmt.bindString(7, EMAIL);
        }

        String STATE = entity.getState();
        if (STATE != null) {
            stmt.bindString(8, STATE);
        }

        // Parameter 9 is the last column, BALANCE, ordinal 8.
        String BALANCE = entity.getBalance();
        if (BALANCE != null) {
            stmt.bindString(9, BALANCE);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSession entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; the two must be
        // changed together.
        stmt.clearBindings();

        String ID = entity.getId();
        if (ID != null) {
            stmt.bindString(1, ID);
        }

        String USER_TYPE = entity.getUserType();
        if (USER_TYPE != null) {
            stmt.bindString(2, USER_TYPE);
        }

        String CALLPIN = entity.getCallPin();
        if (CALLPIN != null) {
            stmt.bindString(3, CALLPIN);
        }

        String PHONE = entity.getPhone();
        if (PHONE != null) {
            stmt.bindString(4, PHONE);
        }

        String TELE_CODE = entity.getTeleCode();
        if (TELE_CODE != null) {
            stmt.bindString(5, TELE_CODE);
        }

        String NATIVE_PHONE = entity.getNativePhone();
        if (NATIVE_PHONE != null) {
            stmt.bindString(6, NATIVE_PHONE);
        }

        String EMAIL = entity.getEmail();
        if (EMAIL != null) {
            stmt.bindString(7, EMAIL);
        }

        String STATE = entity.getState();
        if (STATE != null) {
            stmt.bindString(8, STATE);
        }

        String BALANCE = entity.getBalance();
        if (BALANCE != null) {
            stmt.bindString(9, BALANCE);
        }
    }

    @Override
    public String getKey(UserSession entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getCallPin();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSession entity) {
        // Dereferences entity, so null input throws. A null call pin means there is no key to
        // update or delete by.
        return entity.getCallPin() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refill an existing instance through the three-argument readEntity.
        return true;
    }

    @Override
    public UserSession readEntity(Cursor cursor, int offset) {
        // Every column is text, so each one maps SQL NULL to null. Arguments follow column order,
        // with the key third.
        UserSession entity = new UserSession(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // USER_TYPE
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CALLPIN
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // PHONE
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TELE_CODE
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // NATIVE_PHONE
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // EMAIL
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // STATE
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // BALANCE
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSession entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The key is overwritten from the row along with the other fields, so a refresh may change
        // the entity's call pin to whatever the row holds.
        entity.setCallPin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTeleCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNativePhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBalance(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(UserSession entity, long rowId) {
        // rowId is ignored. The key is the text call pin already on the entity, and SQLite's
        // internal rowid is not the key, so the call pin is returned as the key.
        return entity.getCallPin();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the third column, so it is read at offset + 2 rather than at offset + 0 as in
        // the numeric-id tables.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

}
