/*
 * Maps RecentVO objects to rows of the Recent_Session table and back through greenDAO's
 * AbstractDao, keyed by a Long stored in the _id column. createTable and dropTable manage the
 * schema. The two bindValues overloads write the ten fields into parameters 1 to 10, and readKey
 * and readEntity read them from a Cursor at a given offset. Because _id is an INTEGER PRIMARY KEY,
 * an entity inserted with a null id receives a row id from SQLite. updateKeyAfterInsert copies
 * that id into the entity, so later updates and deletes can find the row.
 */
package tel.pingme.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import app.db.DaoSession;
import app.model.RecentVO;

/** 
 * DAO for table "Recent_Session".
*/
public class RecentVODao extends AbstractDao<RecentVO, Long> {

    /**
     * Holds the same name as the literal in createTable and dropTable; changing one requires
     * changing the others.
     */
    public static final String TABLENAME = "Recent_Session";

    /**
     * Properties of entity RecentVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID, and ordinal 0 is its position in every bind
         * and cursor mapping.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HostId = new Property(1, String.class, "hostId", false, "HOST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DestCountry = new Property(3, String.class, "destCountry", false, "DEST_COUNTRY");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        /**
         * IsOutCalling is the only primitive boolean and the only NOT NULL column besides none of
         * the others.
         */
        public final static Property IsOutCalling = new Property(5, boolean.class, "isOutCalling", false, "IS_OUT_CALLING");
        public final static Property DuringTime = new Property(6, Long.class, "duringTime", false, "DURING_TIME");
        public final static Property TimeStamp = new Property(7, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property DisplayInCallDialer = new Property(8, String.class, "displayInCallDialer", false, "DISPLAY_IN_CALL_DIALER");
        /**
         * Status is an Integer, so unlike an int field it may be null and its column accepts NULL.
         */
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public RecentVODao(DaoConfig config) {
        super(config);
    }
    
    public RecentVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL. When a row is inserted with a NULL _id,
        // SQLite assigns a fresh rowid. Every other column except IS_OUT_CALLING is nullable
        // because its field is a reference type.
        db.execSQL("CREATE TABLE " + constraint + "\"Recent_Session\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOST_ID\" TEXT," + // 1: hostId
                "\"NAME\" TEXT," + // 2: name
                "\"DEST_COUNTRY\" TEXT," + // 3: destCountry
                "\"PHONE\" TEXT," + // 4: phone
                "\"IS_OUT_CALLING\" INTEGER NOT NULL ," + // 5: isOutCalling
                "\"DURING_TIME\" INTEGER," + // 6: duringTime
                "\"TIME_STAMP\" INTEGER," + // 7: timeStamp
                "\"DISPLAY_IN_CALL_DIALER\" TEXT," + // 8: displayInCallDialer
                "\"STATUS\" INTEGER)"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Recent_Session\"";
        db.execSQL(sql);
    }

    /**
     * Parameter index is the ordinal plus one, e.g. PHONE at ordinal 4 is bound at 5. Null fields
     * are skipped and stay NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentVO entity) {
        // Clearing keeps a skipped null field from inheriting the value bound for the previous
        // entity on a reused statement.
        stmt.clearBindings();

        // Leaving _id unbound for a new entity makes SQLite choose the row id, which
        // updateKeyAfterInsert then stores.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String destCountry = entity.getDestCountry();
        if (destCountry != null) {
            stmt.bindString(4, destCountry);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        // The boolean is stored as 1 for true and 0 for false, and it is always bound because its
        // column is NOT NULL.
        stmt.bindLong(6, entity.isOutCalling() ? 1L: 0L);

        Long duringTime = entity.getDuringTime();
        if (duringTime != null) {
            stmt.bindLong(7, duringTime);
        }

        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp);
        }

        String displayInCallDialer = entity.getDisplayInCallDialer();
        if (displayInCallDialer != null) {
            stmt.bindString(9, displayInCallDialer);
        }

        // The Integer is unboxed only after the null check; binding a null status directly would
        // throw on unboxing.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /**
     * Android SQLiteStatement counterpart of the overload above. Its indices and getters must
     * match that one exactly, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentVO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String destCountry = entity.getDestCountry();
        if (destCountry != null) {
            stmt.bindString(4, destCountry);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.isOutCalling() ? 1L: 0L);

        Long duringTime = entity.getDuringTime();
        if (duringTime != null) {
            stmt.bindLong(7, duringTime);
        }

        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp);
        }

        String displayInCallDialer = entity.getDisplayInCallDialer();
        if (displayInCallDialer != null) {
            stmt.bindString(9, displayInCallDialer);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /**
     * Reads the _id column at offset as a Long, returning null for NULL rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a blank RecentVO and fills it via the three-argument readEntity.
     */
    @Override
    public RecentVO readEntity(Cursor cursor, int offset) {
        RecentVO entity = new RecentVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads columns offset+0 to offset+9 in ordinal order. With offset 2, NAME (ordinal 2) is
     * taken from cursor column 4.
     */
    @Override
    public void readEntity(Cursor cursor, RecentVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDestCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true.
        entity.setOutCalling(cursor.getShort(offset + 5) != 0);
        entity.setDuringTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDisplayInCallDialer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The isNull check keeps an absent status as null instead of reporting 0.
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }

    /**
     * For an INTEGER PRIMARY KEY table the rowid is the key. Inserting with a null id that SQLite
     * numbers 42 sets the entity's id to 42 and returns 42 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RecentVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity, and also for an entity not yet inserted.
     */
    @Override
    public Long getKey(RecentVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; it returns true only once an id is set, either by the caller or
     * by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(RecentVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
