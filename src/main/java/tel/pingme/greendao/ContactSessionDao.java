/*
 * Maps ContactSession entities to the Contact_Session table for greenDAO. Properties lists the ten
 * columns with their ordinals, and createTable and dropTable manage the schema. The two bindValues
 * overloads fill statement parameters from an entity, while readKey and the readEntity methods
 * rebuild entities from cursor columns starting at a given offset. The nullable Long id is the
 * key: when it is null on insert, SQLite assigns the rowid and updateKeyAfterInsert stores it
 * back. Every other column is nullable TEXT.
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
import app.model.ContactSession;

/** 
 * DAO for table "Contact_Session".
*/
public class ContactSessionDao extends AbstractDao<ContactSession, Long> {

    public static final String TABLENAME = "Contact_Session";

    /**
     * Properties of entity ContactSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the amount readEntity adds to its offset and is parameter n + 1 in
         * bindValues. For example, Email is ordinal 3, read at offset + 3 and bound as parameter
         * 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property SortKey = new Property(4, String.class, "sortKey", false, "SORT_KEY");
        public final static Property AccountName = new Property(5, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AccountType = new Property(6, String.class, "accountType", false, "ACCOUNT_TYPE");
        /**
         * ContactID is an ordinary text column, CONTACT_ID, separate from the Long id that serves
         * as the table's key.
         */
        public final static Property ContactID = new Property(7, String.class, "contactID", false, "CONTACT_ID");
        public final static Property PhoneType = new Property(8, String.class, "phoneType", false, "PHONE_TYPE");
        public final static Property CompanyName = new Property(9, String.class, "companyName", false, "COMPANY_NAME");
    }

    public ContactSessionDao(DaoConfig config) {
        super(config);
    }
    
    public ContactSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added when ifNotExists is true, so creating the table again does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared as INTEGER PRIMARY KEY is the rowid. No other column carries NOT NULL, so
        // any of them may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Contact_Session\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PHONE\" TEXT," + // 2: phone
                "\"EMAIL\" TEXT," + // 3: email
                "\"SORT_KEY\" TEXT," + // 4: sortKey
                "\"ACCOUNT_NAME\" TEXT," + // 5: accountName
                "\"ACCOUNT_TYPE\" TEXT," + // 6: accountType
                "\"CONTACT_ID\" TEXT," + // 7: contactID
                "\"PHONE_TYPE\" TEXT," + // 8: phoneType
                "\"COMPANY_NAME\" TEXT)"); // 9: companyName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Contact_Session\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactSession entity) {
        // Clearing resets every parameter to NULL, so skipped null fields are written as NULL and
        // no value carries over from the last entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so an insert lets SQLite pick a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(5, sortKey);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(6, accountName);
        }

        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(7, accountType);
        }

        String contactID = entity.getContactID();
        if (contactID != null) {
            stmt.bindString(8, contactID);
        }

        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(9, phoneType);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(10, companyName);
        }
    }

    /**
     * This overload copies the DatabaseStatement overload for a raw SQLiteStatement. The parameter
     * numbers in both must stay in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactSession entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(5, sortKey);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(6, accountName);
        }

        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(7, accountType);
        }

        String contactID = entity.getContactID();
        if (contactID != null) {
            stmt.bindString(8, contactID);
        }

        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(9, phoneType);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(10, companyName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset itself, which lets the entity's columns begin anywhere in a
        // wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactSession readEntity(Cursor cursor, int offset) {
        ContactSession entity = new ContactSession();
        // Filling a new entity through the three-argument readEntity keeps both read paths
        // identical.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactSession entity, int offset) {
        // Every column is checked with isNull before reading, so each NULL becomes a null field.
        // The ten reads cover offset + 0 through offset + 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccountType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContactID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompanyName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContactSession entity, long rowId) {
        // Writes SQLite's rowid into the entity; for example, a rowid of 7 sets id to 7, so a
        // later update targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactSession entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactSession entity) {
        // Returns true once id is set. Unlike getKey, a null entity is not checked here and
        // throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}
