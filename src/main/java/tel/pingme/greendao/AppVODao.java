/*
 * Maps AppVO entities to rows of the App_VO table for greenDAO. Properties gives each column an
 * ordinal, and createTable and dropTable manage the schema. Both bindValues overloads copy an
 * entity into statement parameters in column order, while readKey and readEntity rebuild entities
 * from a cursor starting at a given offset. The key is a nullable Long id: when it is null, SQLite
 * picks the rowid on insert, and updateKeyAfterInsert writes that rowid back.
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
import tel.pingme.greendao.entry.AppVO;

/** 
 * DAO for table "App_VO".
*/
public class AppVODao extends AbstractDao<AppVO, Long> {

    public static final String TABLENAME = "App_VO";

    /**
     * Properties of entity AppVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the amounts readEntity adds to its offset. bindValues uses the
         * ordinal plus one because SQL parameters count from 1; for example, App is ordinal 1 and
         * parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property App = new Property(1, String.class, "app", false, "APP");
        public final static Property CnName = new Property(2, String.class, "cnName", false, "CN_NAME");
        public final static Property DocType = new Property(3, String.class, "docType", false, "DOC_TYPE");
        public final static Property EnName = new Property(4, String.class, "enName", false, "EN_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * Sort and IsHistory use primitive types to match their NOT NULL columns, so they are
         * bound every time and never read back as null.
         */
        public final static Property Sort = new Property(6, int.class, "sort", false, "SORT");
        public final static Property IsHistory = new Property(7, boolean.class, "isHistory", false, "IS_HISTORY");
    }

    public AppVODao(DaoConfig config) {
        super(config);
    }
    
    public AppVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, this yields CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared as INTEGER PRIMARY KEY is the SQLite rowid. SORT and IS_HISTORY are the
        // only columns marked NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"App_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP\" TEXT," + // 1: app
                "\"CN_NAME\" TEXT," + // 2: cnName
                "\"DOC_TYPE\" TEXT," + // 3: docType
                "\"EN_NAME\" TEXT," + // 4: enName
                "\"NAME\" TEXT," + // 5: name
                "\"SORT\" INTEGER NOT NULL ," + // 6: sort
                "\"IS_HISTORY\" INTEGER NOT NULL)"); // 7: isHistory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"App_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppVO entity) {
        // Every parameter is reset to NULL first, so each null field skipped below is written as
        // NULL instead of a value left over from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id makes SQLite assign a fresh rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String app = entity.getApp();
        if (app != null) {
            stmt.bindString(2, app);
        }

        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(3, cnName);
        }

        String docType = entity.getDocType();
        if (docType != null) {
            stmt.bindString(4, docType);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(5, enName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSort());
        stmt.bindLong(8, entity.isHistory() ? 1L: 0L);
    }

    /**
     * This overload binds a raw SQLiteStatement exactly as the DatabaseStatement overload does.
     * Both must change together, or the two write paths would store rows differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppVO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String app = entity.getApp();
        if (app != null) {
            stmt.bindString(2, app);
        }

        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(3, cnName);
        }

        String docType = entity.getDocType();
        if (docType != null) {
            stmt.bindString(4, docType);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(5, enName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSort());
        stmt.bindLong(8, entity.isHistory() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reading the column at offset lets the key be found even when the entity's columns do not
        // start at index 0 of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppVO readEntity(Cursor cursor, int offset) {
        AppVO entity = new AppVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppVO entity, int offset) {
        // Column i of the entity sits at offset plus i. Nullable columns check isNull first, so
        // SQL NULL becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setHistory(cursor.getShort(offset + 7) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(AppVO entity, long rowId) {
        // Copies SQLite's rowid into the entity so later updates and deletes can find the row; an
        // insert returning 42 sets id to 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppVO entity) {
        // An entity counts as keyed only once its id is set. Unlike getKey, this method does not
        // handle a null entity and throws on one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
