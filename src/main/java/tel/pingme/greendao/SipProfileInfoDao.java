/*
 * Persists SipProfileInfo entities in the SQLite table SipProfile_Session via greenDAO's
 * AbstractDao, keyed by the Long _id column. Properties, createTable, both bindValues methods and
 * both readEntity methods address the eleven columns by the same positions, 0 to 10. Any column
 * change must be made in each of those places. Primitive int and boolean fields go to NOT NULL
 * columns and are always bound; String fields and the id may be null. After an insert with a null
 * id, updateKeyAfterInsert stores SQLite's new rowid in the entity.
 */
package tel.pingme.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import tel.pingme.greendao.entry.SipProfileInfo;

/**
 * DAO for table "SipProfile_Session".
 */
public class SipProfileInfoDao extends AbstractDao<SipProfileInfo, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "SipProfile_Session";

    /**
     * Properties of entity SipProfileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, name, primary-key flag and column name. Only
         * Id has the flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class properties have no null value, so their columns are declared NOT NULL.
         */
        public final static Property PjsuaId = new Property(1, int.class, "pjsuaId", false, "PJSUA_ID");
        public final static Property Wizard = new Property(2, String.class, "wizard", false, "WIZARD");
        public final static Property Active = new Property(3, boolean.class, "active", false, "ACTIVE");
        public final static Property StatusCode = new Property(4, int.class, "statusCode", false, "STATUS_CODE");
        public final static Property StatusText = new Property(5, String.class, "statusText", false, "STATUS_TEXT");
        public final static Property AddedStatus = new Property(6, int.class, "addedStatus", false, "ADDED_STATUS");
        public final static Property Expires = new Property(7, int.class, "expires", false, "EXPIRES");
        public final static Property DisplayName = new Property(8, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Priority = new Property(9, int.class, "priority", false, "PRIORITY");
        /**
         * RegUri is the last column, ordinal 10, bound at parameter 11.
         */
        public final static Property RegUri = new Property(10, String.class, "regUri", false, "REG_URI");
    }


    /**
     * Passes the config and session to AbstractDao, which runs the generic load, cache and
     * statement logic.
     */
    public SipProfileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, with no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite may therefore reuse the highest
        // id after that row is deleted, while a null id still receives a fresh rowid on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SipProfile_Session\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PJSUA_ID\" INTEGER NOT NULL ," + // 1: pjsuaId
                "\"WIZARD\" TEXT," + // 2: wizard
                "\"ACTIVE\" INTEGER NOT NULL ," + // 3: active
                "\"STATUS_CODE\" INTEGER NOT NULL ," + // 4: statusCode
                "\"STATUS_TEXT\" TEXT," + // 5: statusText
                "\"ADDED_STATUS\" INTEGER NOT NULL ," + // 6: addedStatus
                "\"EXPIRES\" INTEGER NOT NULL ," + // 7: expires
                "\"DISPLAY_NAME\" TEXT," + // 8: displayName
                "\"PRIORITY\" INTEGER NOT NULL ," + // 9: priority
                "\"REG_URI\" TEXT);"); // 10: regUri
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SipProfile_Session\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SipProfileInfo entity) {
        // Resets every parameter to NULL, so a skipped null field is written as NULL and not as a
        // stale value from an earlier bind.
        stmt.clearBindings();

        // Bound at parameter 1 only when set; left unbound, it stays NULL and SQLite picks the
        // rowid.
        Long acc_id = entity.getProfileId();
        if (acc_id != null) {
            stmt.bindLong(1, acc_id);
        }
        // Primitive ints are bound unconditionally, so an unset field is written as 0, never NULL.
        stmt.bindLong(2, entity.getSlot());

        String wizard = entity.getDomain();
        if (wizard != null) {
            stmt.bindString(3, wizard);
        }
        // The boolean becomes 1 or 0 for the NOT NULL column at ordinal 3.
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(5, entity.getPort());

        String domain = entity.getUsername();
        if (domain != null) {
            stmt.bindString(6, domain);
        }
        stmt.bindLong(7, entity.getTransport());
        stmt.bindLong(8, entity.getKeepAlive());

        String reg_uri = entity.getBoundAddress();
        if (reg_uri != null) {
            stmt.bindString(9, reg_uri);
        }
        stmt.bindLong(10, entity.getSrtpUse());

        String reg_server = entity.getProxyAddress();
        if (reg_server != null) {
            stmt.bindString(11, reg_server);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SipProfileInfo entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; the two must be
        // changed together.
        stmt.clearBindings();

        Long acc_id = entity.getProfileId();
        if (acc_id != null) {
            stmt.bindLong(1, acc_id);
        }
        stmt.bindLong(2, entity.getSlot());

        String wizard = entity.getDomain();
        if (wizard != null) {
            stmt.bindString(3, wizard);
        }
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(5, entity.getPort());

        String domain = entity.getUsername();
        if (domain != null) {
            stmt.bindString(6, domain);
        }
        stmt.bindLong(7, entity.getTransport());
        stmt.bindLong(8, entity.getKeepAlive());

        String reg_uri = entity.getBoundAddress();
        if (reg_uri != null) {
            stmt.bindString(9, reg_uri);
        }
        stmt.bindLong(10, entity.getSrtpUse());

        String reg_server = entity.getProxyAddress();
        if (reg_server != null) {
            stmt.bindString(11, reg_server);
        }
    }

    @Override
    public Long getKey(SipProfileInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getProfileId();
        } else {
            return null;
        }

    }

    @Override
    public boolean hasKey(SipProfileInfo entity) {
        // Dereferences entity, so null input throws. A null profile id means the entity has no row
        // yet.
        return entity.getProfileId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refill an existing instance through the three-argument readEntity.
        return true;
    }

    @Override
    public SipProfileInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 10. The int columns are read with getInt and no null
        // check because they are NOT NULL. Text and id columns map SQL NULL to null.
        SipProfileInfo entity = new SipProfileInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1),//pjsua_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // wizard
                cursor.getShort(offset + 3) != 0, // active
                cursor.getInt(offset + 4), // status_code
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //status_text
                cursor.getInt(offset + 6),//added_status
                cursor.getInt(offset + 7),//expires
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),//displayname
                cursor.getInt(offset + 9),//priority
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)//reg_uri
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SipProfileInfo entity, int offset) {
        // Refreshes an existing instance field by field from the same positions the constructor
        // path reads, starting at offset.
        entity.setProfileId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSlot(cursor.getInt(offset + 1));
        entity.setDomain(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));

        // Any nonzero stored value becomes true.
        entity.setEnabled(cursor.getShort(offset + 3) != 0);
        entity.setPort(cursor.getInt(offset + 4));
        entity.setUsername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));

        entity.setTransport(cursor.getInt(offset + 6));
        entity.setKeepAlive(cursor.getInt(offset + 7));
        entity.setBoundAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));

        entity.setSrtpUse(cursor.getInt(offset + 9));
        entity.setProxyAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(SipProfileInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY the returned rowId equals _id, so the entity's key now
        // matches its row.
        entity.setProfileId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id at offset + 0, giving the key without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
