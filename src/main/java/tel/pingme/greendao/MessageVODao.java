/*
 * Maps MessageVO objects to rows of the Message_Session table and back for greenDAO's AbstractDao,
 * keyed by a text message id that the entity supplies itself. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity's 24 fields into statement parameters for
 * inserts and updates. readKey and readEntity read the same columns back from a Cursor, starting
 * at an offset the caller gives. The Properties ordinals, the CREATE TABLE column order, the bind
 * indices and the cursor offsets must stay aligned: column n is ordinal n, bind index n+1 and
 * cursor position offset+n.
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
import tel.pingme.greendao.entry.MessageVO;

/** 
 * DAO for table "Message_Session".
*/
public class MessageVODao extends AbstractDao<MessageVO, String> {

    /**
     * Holds the same name as the literal in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "Message_Session";

    /**
     * Properties of entity MessageVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are the ordinal (the column's position), the Java type, the
         * property name, the primary-key flag and the column name. Id is the only property flagged
         * as key, and its String type matches this DAO's String key type.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        /**
         * Boolean properties are stored as INTEGER columns that hold 1 or 0, as bindValues writes
         * them.
         */
        public final static Property IsMySelf = new Property(2, boolean.class, "isMySelf", false, "IS_MY_SELF");
        public final static Property IsFree = new Property(3, boolean.class, "isFree", false, "IS_FREE");
        public final static Property FromNumber = new Property(4, String.class, "fromNumber", false, "FROM_NUMBER");
        public final static Property FromTelCode = new Property(5, String.class, "fromTelCode", false, "FROM_TEL_CODE");
        public final static Property ToNumber = new Property(6, String.class, "toNumber", false, "TO_NUMBER");
        public final static Property ToTelCode = new Property(7, String.class, "toTelCode", false, "TO_TEL_CODE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        /**
         * TimeStamp is a Long, so it can be null and its column is nullable, whereas Status is a
         * primitive int and its column is NOT NULL.
         */
        public final static Property TimeStamp = new Property(9, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property HostId = new Property(11, String.class, "hostId", false, "HOST_ID");
        public final static Property Media = new Property(12, String.class, "media", false, "MEDIA");
        public final static Property Voice = new Property(13, String.class, "voice", false, "VOICE");
        public final static Property IsFromSystem = new Property(14, boolean.class, "isFromSystem", false, "IS_FROM_SYSTEM");
        public final static Property MediaLocal = new Property(15, String.class, "mediaLocal", false, "MEDIA_LOCAL");
        public final static Property VoiceLocal = new Property(16, String.class, "voiceLocal", false, "VOICE_LOCAL");
        public final static Property OwnFullNumber = new Property(17, String.class, "ownFullNumber", false, "OWN_FULL_NUMBER");
        public final static Property OtherFullNumber = new Property(18, String.class, "otherFullNumber", false, "OTHER_FULL_NUMBER");
        public final static Property IsTop = new Property(19, boolean.class, "isTop", false, "IS_TOP");
        public final static Property Speech = new Property(20, String.class, "speech", false, "SPEECH");
        public final static Property MsgType = new Property(21, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Sign = new Property(22, String.class, "sign", false, "SIGN");
        public final static Property Phone = new Property(23, String.class, "phone", false, "PHONE");
    }

    /**
     * Builds the DAO from a configuration alone, without a session.
     */
    public MessageVODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to AbstractDao together with the configuration.
     */
    public MessageVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement succeeds on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a row can only be stored once its message id is set.
        // Columns backed by primitive fields (booleans and status) are NOT NULL; columns backed by
        // references are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"Message_Session\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"IS_MY_SELF\" INTEGER NOT NULL ," + // 2: isMySelf
                "\"IS_FREE\" INTEGER NOT NULL ," + // 3: isFree
                "\"FROM_NUMBER\" TEXT," + // 4: fromNumber
                "\"FROM_TEL_CODE\" TEXT," + // 5: fromTelCode
                "\"TO_NUMBER\" TEXT," + // 6: toNumber
                "\"TO_TEL_CODE\" TEXT," + // 7: toTelCode
                "\"CONTENT\" TEXT," + // 8: content
                "\"TIME_STAMP\" INTEGER," + // 9: timeStamp
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"HOST_ID\" TEXT," + // 11: hostId
                "\"MEDIA\" TEXT," + // 12: media
                "\"VOICE\" TEXT," + // 13: voice
                "\"IS_FROM_SYSTEM\" INTEGER NOT NULL ," + // 14: isFromSystem
                "\"MEDIA_LOCAL\" TEXT," + // 15: mediaLocal
                "\"VOICE_LOCAL\" TEXT," + // 16: voiceLocal
                "\"OWN_FULL_NUMBER\" TEXT," + // 17: ownFullNumber
                "\"OTHER_FULL_NUMBER\" TEXT," + // 18: otherFullNumber
                "\"IS_TOP\" INTEGER NOT NULL ," + // 19: isTop
                "\"SPEECH\" TEXT," + // 20: speech
                "\"MSG_TYPE\" TEXT," + // 21: msgType
                "\"SIGN\" TEXT," + // 22: sign
                "\"PHONE\" TEXT)"); // 23: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there succeeds instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Message_Session\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a statement whose parameters follow the createTable column order.
     * SQLite parameters are 1-based, so each index is the ordinal plus one: CONTENT, ordinal 8, is
     * bound at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVO entity) {
        // Statements are reused between entities. Clearing first ensures that a null field, which
        // is simply not bound, ends up as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        // The key comes from getMsgId(). If it is null, parameter 1 stays unbound, and the NOT
        // NULL constraint on ID rejects the row.
        String id = entity.getMsgId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        // IS_MY_SELF is filled from isOutgoing() and IS_FREE from isEncrypted(), each as 1 for
        // true and 0 for false.
        stmt.bindLong(3, entity.isOutgoing() ? 1L: 0L);
        stmt.bindLong(4, entity.isEncrypted() ? 1L: 0L);

        String fromNumber = entity.getFromNumber();
        if (fromNumber != null) {
            stmt.bindString(5, fromNumber);
        }

        String fromTelCode = entity.getFromTelCode();
        if (fromTelCode != null) {
            stmt.bindString(6, fromTelCode);
        }

        String toNumber = entity.getToNumber();
        if (toNumber != null) {
            stmt.bindString(7, toNumber);
        }

        String toTelCode = entity.getToTelCode();
        if (toTelCode != null) {
            stmt.bindString(8, toTelCode);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        // A null timestamp leaves TIME_STAMP NULL. Any other value is unboxed to a long.
        Long timeStamp = entity.getTimestamp();
        if (timeStamp != null) {
            stmt.bindLong(10, timeStamp);
        }
        // Status is a primitive, so it is bound on every call and never leaves the NOT NULL column
        // empty.
        stmt.bindLong(11, entity.getStatus());

        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(12, hostId);
        }

        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(13, media);
        }

        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(14, voice);
        }
        // IS_FROM_SYSTEM is filled from isDeleted().
        stmt.bindLong(15, entity.isDeleted() ? 1L: 0L);

        // MEDIA_LOCAL takes getFileUrl(), and VOICE_LOCAL below takes getLocalPath().
        String mediaLocal = entity.getFileUrl();
        if (mediaLocal != null) {
            stmt.bindString(16, mediaLocal);
        }

        String voiceLocal = entity.getLocalPath();
        if (voiceLocal != null) {
            stmt.bindString(17, voiceLocal);
        }

        String ownFullNumber = entity.getOwnFullNumber();
        if (ownFullNumber != null) {
            stmt.bindString(18, ownFullNumber);
        }

        String otherFullNumber = entity.getOtherFullNumber();
        if (otherFullNumber != null) {
            stmt.bindString(19, otherFullNumber);
        }
        stmt.bindLong(20, entity.isTop() ? 1L: 0L);

        String speech = entity.getSpeech();
        if (speech != null) {
            stmt.bindString(21, speech);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(22, msgType);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(23, sign);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(24, phone);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
     * overloads must use identical getters and indices; otherwise rows written through one path
     * would read back with fields shifted or swapped.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVO entity) {
        stmt.clearBindings();

        String id = entity.getMsgId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        stmt.bindLong(3, entity.isOutgoing() ? 1L: 0L);
        stmt.bindLong(4, entity.isEncrypted() ? 1L: 0L);

        String fromNumber = entity.getFromNumber();
        if (fromNumber != null) {
            stmt.bindString(5, fromNumber);
        }

        String fromTelCode = entity.getFromTelCode();
        if (fromTelCode != null) {
            stmt.bindString(6, fromTelCode);
        }

        String toNumber = entity.getToNumber();
        if (toNumber != null) {
            stmt.bindString(7, toNumber);
        }

        String toTelCode = entity.getToTelCode();
        if (toTelCode != null) {
            stmt.bindString(8, toTelCode);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        Long timeStamp = entity.getTimestamp();
        if (timeStamp != null) {
            stmt.bindLong(10, timeStamp);
        }
        stmt.bindLong(11, entity.getStatus());

        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(12, hostId);
        }

        String media = entity.getMedia();
        if (media != null) {
            stmt.bindString(13, media);
        }

        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(14, voice);
        }
        stmt.bindLong(15, entity.isDeleted() ? 1L: 0L);

        String mediaLocal = entity.getFileUrl();
        if (mediaLocal != null) {
            stmt.bindString(16, mediaLocal);
        }

        String voiceLocal = entity.getLocalPath();
        if (voiceLocal != null) {
            stmt.bindString(17, voiceLocal);
        }

        String ownFullNumber = entity.getOwnFullNumber();
        if (ownFullNumber != null) {
            stmt.bindString(18, ownFullNumber);
        }

        String otherFullNumber = entity.getOtherFullNumber();
        if (otherFullNumber != null) {
            stmt.bindString(19, otherFullNumber);
        }
        stmt.bindLong(20, entity.isTop() ? 1L: 0L);

        String speech = entity.getSpeech();
        if (speech != null) {
            stmt.bindString(21, speech);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(22, msgType);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(23, sign);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(24, phone);
        }
    }

    /**
     * Reads only the ID column at the offset and returns null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Creates an empty MessageVO and lets the three-argument readEntity fill every field.
     */
    @Override
    public MessageVO readEntity(Cursor cursor, int offset) {
        MessageVO entity = new MessageVO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * This entity's columns start at offset in the cursor. With offset 0, ID is read from column 0
     * and ROOM_ID from column 1; with offset 3, ROOM_ID comes from column 4. The setters mirror
     * the getters used in bindValues, so IS_MY_SELF goes to setOutgoing and IS_FROM_SYSTEM to
     * setDeleted.
     */
    @Override
    public void readEntity(Cursor cursor, MessageVO entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A boolean reads as true for any non-zero value, so a stored 2 also becomes true.
        entity.setOutgoing(cursor.getShort(offset + 2) != 0);
        entity.setEncrypted(cursor.getShort(offset + 3) != 0);
        entity.setFromNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromTelCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToTelCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The isNull check keeps a NULL timestamp as null instead of turning it into 0.
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setHostId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMedia(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVoice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeleted(cursor.getShort(offset + 14) != 0);
        entity.setFileUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOwnFullNumber(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOtherFullNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTop(cursor.getShort(offset + 19) != 0);
        entity.setSpeech(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMsgType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSign(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPhone(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    /**
     * The key is the message id the entity already carries, so the SQLite rowId is ignored and
     * nothing is written back into the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(MessageVO entity, long rowId) {
        return entity.getMsgId();
    }

    /**
     * Returns null for a null entity instead of failing.
     */
    @Override
    public String getKey(MessageVO entity) {
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
     * MessageVO. It returns false while no message id has been set.
     */
    @Override
    public boolean hasKey(MessageVO entity) {
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
