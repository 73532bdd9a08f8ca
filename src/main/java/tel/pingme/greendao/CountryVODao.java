/*
 * Maps CountryVO entities to the Country_VO table for greenDAO. Properties orders the five
 * columns, and createTable and dropTable handle the schema. bindValues writes an entity into
 * statement parameters, and readEntity rebuilds one from a cursor at an offset. A null Long id
 * lets SQLite assign the rowid, which updateKeyAfterInsert copies into the entity.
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
import tel.pingme.greendao.entry.CountryVO;

/** 
 * DAO for table "Country_VO".
*/
public class CountryVODao extends AbstractDao<CountryVO, Long> {

    public static final String TABLENAME = "Country_VO";

    /**
     * Properties of entity CountryVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's cursor offset. bindValues uses the ordinal plus one,
         * so TelCode, ordinal 3, is parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property TelCode = new Property(3, String.class, "telCode", false, "TEL_CODE");
        /**
         * IsHistory is a primitive boolean backing the NOT NULL IS_HISTORY column, so it always
         * has a value.
         */
        public final static Property IsHistory = new Property(4, boolean.class, "isHistory", false, "IS_HISTORY");
    }

    public CountryVODao(DaoConfig config) {
        super(config);
    }
    
    public CountryVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only IS_HISTORY is NOT NULL, so CODE, NAME and TEL_CODE may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Country_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"TEL_CODE\" TEXT," + // 3: telCode
                "\"IS_HISTORY\" INTEGER NOT NULL)"); // 4: isHistory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Country_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryVO entity) {
        // Clearing first makes every skipped null field bind as NULL rather than reuse an earlier
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String telCode = entity.getTelCode();
        if (telCode != null) {
            stmt.bindString(4, telCode);
        }
        // isHistory is always bound, with true stored as 1 and false as 0.
        stmt.bindLong(5, entity.isHistory() ? 1L: 0L);
    }

    /**
     * This overload mirrors the DatabaseStatement overload; both must keep the same parameter
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryVO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String telCode = entity.getTelCode();
        if (telCode != null) {
            stmt.bindString(4, telCode);
        }
        stmt.bindLong(5, entity.isHistory() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountryVO readEntity(Cursor cursor, int offset) {
        CountryVO entity = new CountryVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryVO entity, int offset) {
        // Each column is read at offset plus its ordinal, with isNull guarding the nullable ones.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTelCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The NOT NULL column needs no isNull check, and any nonzero value reads as true.
        entity.setHistory(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(CountryVO entity, long rowId) {
        // Stores the rowid from the insert in the entity; for example, rowid 3 sets id to 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CountryVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryVO entity) {
        // An entity is keyed once its id is set. Unlike getKey, this method throws on a null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
