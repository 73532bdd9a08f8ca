/*
 * Maps CloudContact entities to the Cloud_Contact table for greenDAO, keyed by a String _id
 * supplied in the entity rather than by a SQLite rowid. Properties gives each column's ordinal and
 * name, and createTable and dropTable manage the schema. The bindValues overloads write fields
 * into statement parameters in column order, and the readEntity methods rebuild entities from a
 * cursor at an offset. The phone list is the one field not stored as is: the shared
 * phoneListConverter turns the List<PhoneInfo> into a single TEXT value on write and back into a
 * list on read.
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
import java.util.List;
import tel.pingme.been.PhoneInfo;
import tel.pingme.greendao.entry.CloudContact;
import tel.pingme.utils.PhoneInfoListConverter;

/** 
 * DAO for table "Cloud_Contact".
*/
public class CloudContactDao extends AbstractDao<CloudContact, String> {

    public static final String TABLENAME = "Cloud_Contact";

    /**
     * Properties of entity CloudContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 give both the column order in createTable and the cursor offsets in
         * readEntity. The key property is named _id, maps to column _ID and is bound as parameter
         * 1.
         */
        public final static Property Id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property HostId = new Property(1, String.class, "hostId", false, "HOST_ID");
        /**
         * This property is typed String because the column holds the converter's text form, while
         * the entity's phoneList is a List<PhoneInfo>.
         */
        public final static Property PhoneList = new Property(2, String.class, "phoneList", false, "PHONE_LIST");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property AccountId = new Property(5, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property SortKey = new Property(7, String.class, "sortKey", false, "SORT_KEY");
        public final static Property CompanyName = new Property(8, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property SortName = new Property(10, String.class, "sortName", false, "SORT_NAME");
    }

    /**
     * Each DAO instance has one converter, used by both bindValues overloads and by readEntity, so
     * the list is written and read back through the same text form.
     */
    private final PhoneInfoListConverter phoneListConverter = new PhoneInfoListConverter();

    public CloudContactDao(DaoConfig config) {
        super(config);
    }
    
    public CloudContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _ID is TEXT PRIMARY KEY NOT NULL, so SQLite never supplies a key itself: every inserted
        // row needs a non-null _id from the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"Cloud_Contact\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"HOST_ID\" TEXT," + // 1: hostId
                "\"PHONE_LIST\" TEXT," + // 2: phoneList
                "\"NAME\" TEXT," + // 3: name
                "\"EMAIL\" TEXT," + // 4: email
                "\"ACCOUNT_ID\" TEXT," + // 5: accountId
                "\"DATE\" TEXT," + // 6: date
                "\"SORT_KEY\" TEXT," + // 7: sortKey
                "\"COMPANY_NAME\" TEXT," + // 8: companyName
                "\"NOTE\" TEXT," + // 9: note
                "\"SORT_NAME\" TEXT)"); // 10: sortName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Cloud_Contact\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudContact entity) {
        // clearBindings sets every parameter back to NULL, so a null field skipped below is stored
        // as NULL. Without it, a reused statement would keep the previous entity's value.
        stmt.clearBindings();

        String _id = entity.get_id();
        // A null _id is left unbound, and the NOT NULL constraint on _ID then rejects the insert.
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }

        List<PhoneInfo> phoneList = entity.getPhoneList();
        // Only a null list leaves PHONE_LIST as NULL; any non-null list, empty or not, is passed
        // to the converter.
        if (phoneList != null) {
            // The whole list becomes one string in a single TEXT column, not separate rows or
            // columns per PhoneInfo.
            stmt.bindString(3, phoneListConverter.convertToDatabaseValue(phoneList));
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(6, accountId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(8, sortKey);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(9, companyName);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }

        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(11, sortName);
        }
    }

    /**
     * This overload mirrors the DatabaseStatement overload parameter for parameter, including the
     * converter call. Any change to one must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudContact entity) {
        stmt.clearBindings();

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(2, hostId);
        }

        List<PhoneInfo> phoneList = entity.getPhoneList();
        if (phoneList != null) {
            stmt.bindString(3, phoneListConverter.convertToDatabaseValue(phoneList));
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(6, accountId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(8, sortKey);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(9, companyName);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }

        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(11, sortName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The String key is the first entity column, read at offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CloudContact readEntity(Cursor cursor, int offset) {
        CloudContact entity = new CloudContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudContact entity, int offset) {
        // Each field comes from the cursor column at offset plus its ordinal. Every column is
        // checked with isNull first, so a NULL maps to a null field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The converter only ever sees non-null text, so a NULL PHONE_LIST yields a null list
        // rather than an empty one.
        entity.setPhoneList(cursor.isNull(offset + 2) ? null : phoneListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompanyName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    @Override
    protected final String updateKeyAfterInsert(CloudContact entity, long rowId) {
        // The key is the _id the entity already carries, not SQLite's rowid, so rowId is ignored
        // and the entity is left unchanged. An insert with _id "a1" returns "a1" whatever rowId
        // is.
        return entity.get_id();
    }

    @Override
    public String getKey(CloudContact entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudContact entity) {
        // Without an _id the entity has no key. Unlike getKey, this method throws on a null
        // entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
