/*
 * Stores ContactItem entities in the SQLite table Record_Session through greenDAO's AbstractDao,
 * keyed by a Long row id. Properties, createTable, the two bindValues methods and the two
 * readEntity methods all address the same twelve columns by position, 0 to 11. A column added or
 * moved must therefore change in every one of those places. On insert, the entity is bound into a
 * statement. If its id was null, SQLite assigns one, and updateKeyAfterInsert writes that id back
 * into the entity so later updates and deletes can find the row.
 */
package tel.pingme.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import app.model.ContactItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Record_Session".
 */
public class RecordVODao extends AbstractDao<ContactItem, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "Record_Session";

    /**
     * Properties of entity ContactItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the column's position in the CREATE statement and in readEntity's
         * offsets. Only Id is flagged as primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HostId = new Property(1, String.class, "hostId", false, "HOST_ID");
        public final static Property RoomId = new Property(2, String.class, "roomId", false, "ROOM_ID");
        /**
         * IsInCall is a primitive boolean, so its column is NOT NULL and holds 0 or 1.
         */
        public final static Property IsInCall = new Property(3, boolean.class, "isInCall", false, "IS_IN_CALL");
        public final static Property FromTelCode = new Property(4, String.class, "fromTelCode", false, "FROM_TEL_CODE");
        public final static Property ToTelCode = new Property(5, String.class, "toTelCode", false, "TO_TEL_CODE");
        public final static Property FromNumber = new Property(6, String.class, "fromNumber", false, "FROM_NUMBER");
        public final static Property ToNumber = new Property(7, String.class, "toNumber", false, "TO_NUMBER");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
        public final static Property ToName = new Property(9, String.class, "toName", false, "TO_NAME");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        /**
         * RecordLong is a boxed Long, so unlike IsInCall this column may hold NULL.
         */
        public final static Property RecordLong = new Property(11, Long.class, "recordLong", false, "RECORD_LONG");
    }


    /**
     * Hands the config (table name, columns, identity scope) and the owning session to
     * AbstractDao, which does the generic loading, caching and statement handling.
     */
    public RecordVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are never reused after deletes, and
        // a null id on insert gets the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"Record_Session\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOST_ID\" TEXT," + // 1: hostId
                "\"ROOM_ID\" TEXT," + // 2: roomId
                "\"IS_IN_CALL\" INTEGER NOT NULL ," + // 3: isInCall
                "\"FROM_TEL_CODE\" TEXT," + // 4: fromTelCode
                "\"TO_TEL_CODE\" TEXT," + // 5: toTelCode
                "\"FROM_NUMBER\" TEXT," + // 6: fromNumber
                "\"TO_NUMBER\" TEXT," + // 7: toNumber
                "\"FILE_NAME\" TEXT," + // 8: fileName
                "\"TO_NAME\" TEXT," + // 9: toName
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"RECORD_LONG\" INTEGER);"); // 11: recordLong
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Record_Session\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactItem entity) {
        // clearBindings resets every parameter to NULL. A field skipped below because it is null
        // is therefore written as NULL, rather than keeping a value bound for a previous entity on
        // the same reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are 1-based: column ordinal n is bound at n + 1. Leaving the id
            // unbound lets SQLite assign one on insert.
            stmt.bindLong(1, id);
        }

        // The HOST_ID column takes the entity's name and ROOM_ID its phone, and so on below. Local
        // names follow the columns; getters follow ContactItem.
        String hostId = entity.getName();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }

        String roomId = entity.getPhone();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }
        // A primitive boolean is always bound, as 1 or 0, which the NOT NULL column requires.
        stmt.bindLong(4, entity.isStarred() ? 1L : 0L);

        String fromTelCode = entity.getCompanyName();
        if (fromTelCode != null) {
            stmt.bindString(5, fromTelCode);
        }

        String toTelCode = entity.getSortKey();
        if (toTelCode != null) {
            stmt.bindString(6, toTelCode);
        }

        String fromNumber = entity.getEmail();
        if (fromNumber != null) {
            stmt.bindString(7, fromNumber);
        }

        String toNumber = entity.getAvatarUri();
        if (toNumber != null) {
            stmt.bindString(8, toNumber);
        }

        String fileName = entity.getNote();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String toName = entity.getSortName();
        if (toName != null) {
            stmt.bindString(10, toName);
        }

        String createTime = entity.getLookupKey();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        // Parameter 12 is RECORD_LONG at ordinal 11, the last column, bound as an integer.
        Long recordLong = entity.getRawContactId();
        if (recordLong != null) {
            stmt.bindLong(12, recordLong);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactItem entity) {
        // Same binding as the SQLiteStatement overload, used when greenDAO works through its
        // Database wrapper. The two overloads must be edited together, or rows would be written
        // differently depending on which one inserted them.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hostId = entity.getName();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }

        String roomId = entity.getPhone();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }
        stmt.bindLong(4, entity.isStarred() ? 1L : 0L);

        String fromTelCode = entity.getCompanyName();
        if (fromTelCode != null) {
            stmt.bindString(5, fromTelCode);
        }

        String toTelCode = entity.getSortKey();
        if (toTelCode != null) {
            stmt.bindString(6, toTelCode);
        }

        String fromNumber = entity.getEmail();
        if (fromNumber != null) {
            stmt.bindString(7, fromNumber);
        }

        String toNumber = entity.getAvatarUri();
        if (toNumber != null) {
            stmt.bindString(8, toNumber);
        }

        String fileName = entity.getNote();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String toName = entity.getSortName();
        if (toName != null) {
            stmt.bindString(10, toName);
        }

        String createTime = entity.getLookupKey();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        Long recordLong = entity.getRawContactId();
        if (recordLong != null) {
            stmt.bindLong(12, recordLong);
        }
    }

    @Override
    public Long getKey(ContactItem entity) {
        // A null entity yields a null key instead of throwing. For a stored entity the key is its
        // row id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }

    }

    @Override
    public boolean hasKey(ContactItem entity) {
        // Unlike getKey, this dereferences entity, so null input throws NullPointerException. A
        // null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing instance in place through the
        // three-argument readEntity.
        return true;
    }

    @Override
    public ContactItem readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so its columns may follow
        // others in the same row. Each isNull check turns SQL NULL into a Java null. Example: at
        // offset 0, a row with NULL in RECORD_LONG passes null as the last argument.
        ContactItem entity = new ContactItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hostId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomId
                cursor.getShort(offset + 3) != 0, // isInCall
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromTelCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // toTelCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fromNumber
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // toNumber
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // toName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // recordLong
        );
        // The returned instance is new; the three-argument overload below fills an existing one
        // instead.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero value reads as true, so both 1 and 5 give true. The column is NOT NULL, so
        // no null case is needed.
        entity.setStarred(cursor.getShort(offset + 3) != 0);
        entity.setCompanyName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatarUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSortName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLookupKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Uses the same positions as the constructor path, so both readers must change together.
        entity.setRawContactId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactItem entity, long rowId) {
        // rowId is the rowid SQLite returned for the insert. For an INTEGER PRIMARY KEY it equals
        // _id, so storing it makes the entity's key match its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at offset + 0, so the key is available without building the whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
