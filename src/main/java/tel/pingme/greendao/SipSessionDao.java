/*
 * Maps SipAccount objects to rows of the Sip_Session table and back through greenDAO's
 * AbstractDao, reading and writing the entity's fields directly rather than through accessors. The
 * table has 56 columns; column n is Properties ordinal n, bind index n+1 and cursor position
 * offset+n, in both bindValues overloads and in readEntity. The proxies String[] is not a column
 * type of its own, so a shared ProxiesConverter turns it into one TEXT value on write and back
 * into an array on read. As in a rowid table, the Long key lives in an INTEGER PRIMARY KEY _id
 * column that SQLite fills when it is null, and updateKeyAfterInsert copies that row id into
 * entity.id.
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
import app.model.SipAccount;

/** 
 * DAO for table "Sip_Session".
*/
public class SipSessionDao extends AbstractDao<SipAccount, Long> {

    /**
     * Holds the same name as the literal in createTable and dropTable, so a rename has to touch
     * all three.
     */
    public static final String TABLENAME = "Sip_Session";

    /**
     * Properties of entity SipAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key property. Its column is named _id, and its ordinal 0 fixes it as the
         * first parameter and first cursor column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property names repeat the SipAccount field names, underscores included, and column names
         * are their upper-case forms.
         */
        public final static Property Display_name = new Property(1, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Wizard = new Property(2, String.class, "wizard", false, "WIZARD");
        /**
         * Transport is the only Integer property, so it is the only numeric column here that may
         * hold NULL; the int properties all map to NOT NULL columns.
         */
        public final static Property Transport = new Property(3, Integer.class, "transport", false, "TRANSPORT");
        public final static Property Default_uri_scheme = new Property(4, String.class, "default_uri_scheme", false, "DEFAULT_URI_SCHEME");
        /**
         * Boolean properties such as Active are stored as INTEGER 1 or 0.
         */
        public final static Property Active = new Property(5, boolean.class, "active", false, "ACTIVE");
        public final static Property Priority = new Property(6, int.class, "priority", false, "PRIORITY");
        public final static Property Acc_id = new Property(7, String.class, "acc_id", false, "ACC_ID");
        public final static Property Reg_uri = new Property(8, String.class, "reg_uri", false, "REG_URI");
        public final static Property Publish_enabled = new Property(9, int.class, "publish_enabled", false, "PUBLISH_ENABLED");
        public final static Property Reg_timeout = new Property(10, int.class, "reg_timeout", false, "REG_TIMEOUT");
        public final static Property Ka_interval = new Property(11, int.class, "ka_interval", false, "KA_INTERVAL");
        public final static Property Pidf_tuple_id = new Property(12, String.class, "pidf_tuple_id", false, "PIDF_TUPLE_ID");
        public final static Property Force_contact = new Property(13, String.class, "force_contact", false, "FORCE_CONTACT");
        public final static Property Allow_contact_rewrite = new Property(14, boolean.class, "allow_contact_rewrite", false, "ALLOW_CONTACT_REWRITE");
        public final static Property Contact_rewrite_method = new Property(15, int.class, "contact_rewrite_method", false, "CONTACT_REWRITE_METHOD");
        public final static Property Allow_via_rewrite = new Property(16, boolean.class, "allow_via_rewrite", false, "ALLOW_VIA_REWRITE");
        public final static Property Allow_sdp_nat_rewrite = new Property(17, boolean.class, "allow_sdp_nat_rewrite", false, "ALLOW_SDP_NAT_REWRITE");
        public final static Property Realm = new Property(18, String.class, "realm", false, "REALM");
        public final static Property Username = new Property(19, String.class, "username", false, "USERNAME");
        public final static Property Scheme = new Property(20, String.class, "scheme", false, "SCHEME");
        public final static Property Datatype = new Property(21, int.class, "datatype", false, "DATATYPE");
        /**
         * Data is a plain text column; the int Datatype property is a separate NOT NULL column.
         */
        public final static Property Data = new Property(22, String.class, "data", false, "DATA");
        public final static Property Initial_auth = new Property(23, boolean.class, "initial_auth", false, "INITIAL_AUTH");
        public final static Property Auth_algo = new Property(24, String.class, "auth_algo", false, "AUTH_ALGO");
        public final static Property Use_srtp = new Property(25, int.class, "use_srtp", false, "USE_SRTP");
        public final static Property Use_zrtp = new Property(26, int.class, "use_zrtp", false, "USE_ZRTP");
        public final static Property Reg_use_proxy = new Property(27, int.class, "reg_use_proxy", false, "REG_USE_PROXY");
        public final static Property Sip_stack = new Property(28, int.class, "sip_stack", false, "SIP_STACK");
        public final static Property Vm_nbr = new Property(29, String.class, "vm_nbr", false, "VM_NBR");
        public final static Property Reg_delay_before_refresh = new Property(30, int.class, "reg_delay_before_refresh", false, "REG_DELAY_BEFORE_REFRESH");
        public final static Property Try_clean_registers = new Property(31, int.class, "try_clean_registers", false, "TRY_CLEAN_REGISTERS");
        public final static Property Use_rfc5626 = new Property(32, boolean.class, "use_rfc5626", false, "USE_RFC5626");
        public final static Property Rfc5626_instance_id = new Property(33, String.class, "rfc5626_instance_id", false, "RFC5626_INSTANCE_ID");
        public final static Property Rfc5626_reg_id = new Property(34, String.class, "rfc5626_reg_id", false, "RFC5626_REG_ID");
        public final static Property Vid_in_auto_show = new Property(35, int.class, "vid_in_auto_show", false, "VID_IN_AUTO_SHOW");
        public final static Property Vid_out_auto_transmit = new Property(36, int.class, "vid_out_auto_transmit", false, "VID_OUT_AUTO_TRANSMIT");
        public final static Property Rtp_port = new Property(37, int.class, "rtp_port", false, "RTP_PORT");
        public final static Property Rtp_public_addr = new Property(38, String.class, "rtp_public_addr", false, "RTP_PUBLIC_ADDR");
        public final static Property Rtp_bound_addr = new Property(39, String.class, "rtp_bound_addr", false, "RTP_BOUND_ADDR");
        public final static Property Rtp_enable_qos = new Property(40, int.class, "rtp_enable_qos", false, "RTP_ENABLE_QOS");
        public final static Property Rtp_qos_dscp = new Property(41, int.class, "rtp_qos_dscp", false, "RTP_QOS_DSCP");
        public final static Property Android_group = new Property(42, String.class, "android_group", false, "ANDROID_GROUP");
        public final static Property Mwi_enabled = new Property(43, boolean.class, "mwi_enabled", false, "MWI_ENABLED");
        public final static Property Sip_stun_use = new Property(44, int.class, "sip_stun_use", false, "SIP_STUN_USE");
        public final static Property Media_stun_use = new Property(45, int.class, "media_stun_use", false, "MEDIA_STUN_USE");
        public final static Property Ice_cfg_use = new Property(46, int.class, "ice_cfg_use", false, "ICE_CFG_USE");
        public final static Property Ice_cfg_enable = new Property(47, int.class, "ice_cfg_enable", false, "ICE_CFG_ENABLE");
        public final static Property Turn_cfg_use = new Property(48, int.class, "turn_cfg_use", false, "TURN_CFG_USE");
        public final static Property Turn_cfg_enable = new Property(49, int.class, "turn_cfg_enable", false, "TURN_CFG_ENABLE");
        public final static Property Turn_cfg_server = new Property(50, String.class, "turn_cfg_server", false, "TURN_CFG_SERVER");
        public final static Property Turn_cfg_user = new Property(51, String.class, "turn_cfg_user", false, "TURN_CFG_USER");
        /**
         * Stored as an ordinary TEXT column, bound and read the same way as every other String
         * field.
         */
        public final static Property Turn_cfg_password = new Property(52, String.class, "turn_cfg_password", false, "TURN_CFG_PASSWORD");
        public final static Property Ipv6_media_use = new Property(53, int.class, "ipv6_media_use", false, "IPV6_MEDIA_USE");
        public final static Property Wizard_data = new Property(54, String.class, "wizard_data", false, "WIZARD_DATA");
        /**
         * Declared as String.class because the column holds the converter's text form, not the
         * String[] array the entity keeps.
         */
        public final static Property Proxies = new Property(55, String.class, "proxies", false, "PROXIES");
    }

    /**
     * A single converter instance serves both bindValues overloads and readEntity. Rows can only
     * be read back correctly while SipAccount.ProxiesConverter decodes the same text form it
     * encodes.
     */
    private final SipAccount.ProxiesConverter proxiesConverter = new SipAccount.ProxiesConverter();

    /**
     * Builds the DAO from a configuration alone, without a session.
     */
    public SipSessionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to AbstractDao along with the configuration.
     */
    public SipSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists succeeds instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column backed by a primitive int or boolean is NOT NULL, and every column backed
        // by a String, Integer or array is nullable. For example, PRIORITY (int) is NOT NULL while
        // TRANSPORT (Integer) is not. _id has no NOT NULL, so SQLite numbers rows inserted without
        // an id.
        db.execSQL("CREATE TABLE " + constraint + "\"Sip_Session\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISPLAY_NAME\" TEXT," + // 1: display_name
                "\"WIZARD\" TEXT," + // 2: wizard
                "\"TRANSPORT\" INTEGER," + // 3: transport
                "\"DEFAULT_URI_SCHEME\" TEXT," + // 4: default_uri_scheme
                "\"ACTIVE\" INTEGER NOT NULL ," + // 5: active
                "\"PRIORITY\" INTEGER NOT NULL ," + // 6: priority
                "\"ACC_ID\" TEXT," + // 7: acc_id
                "\"REG_URI\" TEXT," + // 8: reg_uri
                "\"PUBLISH_ENABLED\" INTEGER NOT NULL ," + // 9: publish_enabled
                "\"REG_TIMEOUT\" INTEGER NOT NULL ," + // 10: reg_timeout
                "\"KA_INTERVAL\" INTEGER NOT NULL ," + // 11: ka_interval
                "\"PIDF_TUPLE_ID\" TEXT," + // 12: pidf_tuple_id
                "\"FORCE_CONTACT\" TEXT," + // 13: force_contact
                "\"ALLOW_CONTACT_REWRITE\" INTEGER NOT NULL ," + // 14: allow_contact_rewrite
                "\"CONTACT_REWRITE_METHOD\" INTEGER NOT NULL ," + // 15: contact_rewrite_method
                "\"ALLOW_VIA_REWRITE\" INTEGER NOT NULL ," + // 16: allow_via_rewrite
                "\"ALLOW_SDP_NAT_REWRITE\" INTEGER NOT NULL ," + // 17: allow_sdp_nat_rewrite
                "\"REALM\" TEXT," + // 18: realm
                "\"USERNAME\" TEXT," + // 19: username
                "\"SCHEME\" TEXT," + // 20: scheme
                "\"DATATYPE\" INTEGER NOT NULL ," + // 21: datatype
                "\"DATA\" TEXT," + // 22: data
                "\"INITIAL_AUTH\" INTEGER NOT NULL ," + // 23: initial_auth
                "\"AUTH_ALGO\" TEXT," + // 24: auth_algo
                "\"USE_SRTP\" INTEGER NOT NULL ," + // 25: use_srtp
                "\"USE_ZRTP\" INTEGER NOT NULL ," + // 26: use_zrtp
                "\"REG_USE_PROXY\" INTEGER NOT NULL ," + // 27: reg_use_proxy
                "\"SIP_STACK\" INTEGER NOT NULL ," + // 28: sip_stack
                "\"VM_NBR\" TEXT," + // 29: vm_nbr
                "\"REG_DELAY_BEFORE_REFRESH\" INTEGER NOT NULL ," + // 30: reg_delay_before_refresh
                "\"TRY_CLEAN_REGISTERS\" INTEGER NOT NULL ," + // 31: try_clean_registers
                "\"USE_RFC5626\" INTEGER NOT NULL ," + // 32: use_rfc5626
                "\"RFC5626_INSTANCE_ID\" TEXT," + // 33: rfc5626_instance_id
                "\"RFC5626_REG_ID\" TEXT," + // 34: rfc5626_reg_id
                "\"VID_IN_AUTO_SHOW\" INTEGER NOT NULL ," + // 35: vid_in_auto_show
                "\"VID_OUT_AUTO_TRANSMIT\" INTEGER NOT NULL ," + // 36: vid_out_auto_transmit
                "\"RTP_PORT\" INTEGER NOT NULL ," + // 37: rtp_port
                "\"RTP_PUBLIC_ADDR\" TEXT," + // 38: rtp_public_addr
                "\"RTP_BOUND_ADDR\" TEXT," + // 39: rtp_bound_addr
                "\"RTP_ENABLE_QOS\" INTEGER NOT NULL ," + // 40: rtp_enable_qos
                "\"RTP_QOS_DSCP\" INTEGER NOT NULL ," + // 41: rtp_qos_dscp
                "\"ANDROID_GROUP\" TEXT," + // 42: android_group
                "\"MWI_ENABLED\" INTEGER NOT NULL ," + // 43: mwi_enabled
                "\"SIP_STUN_USE\" INTEGER NOT NULL ," + // 44: sip_stun_use
                "\"MEDIA_STUN_USE\" INTEGER NOT NULL ," + // 45: media_stun_use
                "\"ICE_CFG_USE\" INTEGER NOT NULL ," + // 46: ice_cfg_use
                "\"ICE_CFG_ENABLE\" INTEGER NOT NULL ," + // 47: ice_cfg_enable
                "\"TURN_CFG_USE\" INTEGER NOT NULL ," + // 48: turn_cfg_use
                "\"TURN_CFG_ENABLE\" INTEGER NOT NULL ," + // 49: turn_cfg_enable
                "\"TURN_CFG_SERVER\" TEXT," + // 50: turn_cfg_server
                "\"TURN_CFG_USER\" TEXT," + // 51: turn_cfg_user
                "\"TURN_CFG_PASSWORD\" TEXT," + // 52: turn_cfg_password
                "\"IPV6_MEDIA_USE\" INTEGER NOT NULL ," + // 53: ipv6_media_use
                "\"WIZARD_DATA\" TEXT," + // 54: wizard_data
                "\"PROXIES\" TEXT)"); // 55: proxies
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping an absent table succeeds instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sip_Session\"";
        db.execSQL(sql);
    }

    /**
     * Reads the entity's public fields in ordinal order and binds each at ordinal plus one, from
     * _id at 1 to PROXIES at 56. Reference fields are bound only when non-null; primitives are
     * bound on every call.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SipAccount entity) {
        // Statements are reused between entities. Clearing first ensures that skipped null fields
        // end up NULL instead of keeping the previous account's values.
        stmt.clearBindings();

        // A null id leaves _id unbound, so SQLite assigns the row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String display_name = entity.display_name;
        if (display_name != null) {
            stmt.bindString(2, display_name);
        }

        String wizard = entity.wizard;
        if (wizard != null) {
            stmt.bindString(3, wizard);
        }

        // transport is unboxed only after the null check, because passing a null Integer to
        // bindLong would throw on unboxing.
        Integer transport = entity.transport;
        if (transport != null) {
            stmt.bindLong(4, transport);
        }

        String default_uri_scheme = entity.default_uri_scheme;
        if (default_uri_scheme != null) {
            stmt.bindString(5, default_uri_scheme);
        }
        // Booleans become 1 or 0. priority, below, is an int widened to long and is bound on every
        // call.
        stmt.bindLong(6, entity.active ? 1L: 0L);
        stmt.bindLong(7, entity.priority);

        String acc_id = entity.acc_id;
        if (acc_id != null) {
            stmt.bindString(8, acc_id);
        }

        String reg_uri = entity.reg_uri;
        if (reg_uri != null) {
            stmt.bindString(9, reg_uri);
        }
        // These three ints fill NOT NULL columns 10 to 12, and a value of 0 is stored as 0, not
        // NULL.
        stmt.bindLong(10, entity.publish_enabled);
        stmt.bindLong(11, entity.reg_timeout);
        stmt.bindLong(12, entity.ka_interval);

        String pidf_tuple_id = entity.pidf_tuple_id;
        if (pidf_tuple_id != null) {
            stmt.bindString(13, pidf_tuple_id);
        }

        String force_contact = entity.force_contact;
        if (force_contact != null) {
            stmt.bindString(14, force_contact);
        }
        // Three of the four flags here are booleans written as 1 or 0, with
        // contact_rewrite_method, an int, bound between them at index 16.
        stmt.bindLong(15, entity.allow_contact_rewrite ? 1L: 0L);
        stmt.bindLong(16, entity.contact_rewrite_method);
        stmt.bindLong(17, entity.allow_via_rewrite ? 1L: 0L);
        stmt.bindLong(18, entity.allow_sdp_nat_rewrite ? 1L: 0L);

        String realm = entity.realm;
        if (realm != null) {
            stmt.bindString(19, realm);
        }

        String username = entity.username;
        if (username != null) {
            stmt.bindString(20, username);
        }

        String scheme = entity.scheme;
        if (scheme != null) {
            stmt.bindString(21, scheme);
        }
        // datatype is an int and is always bound, even though the data string that follows may be
        // left NULL.
        stmt.bindLong(22, entity.datatype);

        String data = entity.data;
        if (data != null) {
            stmt.bindString(23, data);
        }
        stmt.bindLong(24, entity.initial_auth ? 1L: 0L);

        String auth_algo = entity.auth_algo;
        if (auth_algo != null) {
            stmt.bindString(25, auth_algo);
        }
        // Four int fields fill consecutive parameters 26 to 29.
        stmt.bindLong(26, entity.use_srtp);
        stmt.bindLong(27, entity.use_zrtp);
        stmt.bindLong(28, entity.reg_use_proxy);
        stmt.bindLong(29, entity.sip_stack);

        String vm_nbr = entity.vm_nbr;
        if (vm_nbr != null) {
            stmt.bindString(30, vm_nbr);
        }
        stmt.bindLong(31, entity.reg_delay_before_refresh);
        stmt.bindLong(32, entity.try_clean_registers);
        // use_rfc5626 is a boolean written as 1 or 0 at index 33.
        stmt.bindLong(33, entity.use_rfc5626 ? 1L: 0L);

        String rfc5626_instance_id = entity.rfc5626_instance_id;
        if (rfc5626_instance_id != null) {
            stmt.bindString(34, rfc5626_instance_id);
        }

        String rfc5626_reg_id = entity.rfc5626_reg_id;
        if (rfc5626_reg_id != null) {
            stmt.bindString(35, rfc5626_reg_id);
        }
        stmt.bindLong(36, entity.vid_in_auto_show);
        stmt.bindLong(37, entity.vid_out_auto_transmit);
        // rtp_port is bound as its int value widened to long, at index 38.
        stmt.bindLong(38, entity.rtp_port);

        String rtp_public_addr = entity.rtp_public_addr;
        if (rtp_public_addr != null) {
            stmt.bindString(39, rtp_public_addr);
        }

        String rtp_bound_addr = entity.rtp_bound_addr;
        if (rtp_bound_addr != null) {
            stmt.bindString(40, rtp_bound_addr);
        }
        stmt.bindLong(41, entity.rtp_enable_qos);
        stmt.bindLong(42, entity.rtp_qos_dscp);

        String android_group = entity.android_group;
        if (android_group != null) {
            stmt.bindString(43, android_group);
        }
        // mwi_enabled is written as 1 or 0, and the six int fields that follow fill parameters 45
        // to 50 unconditionally.
        stmt.bindLong(44, entity.mwi_enabled ? 1L: 0L);
        stmt.bindLong(45, entity.sip_stun_use);
        stmt.bindLong(46, entity.media_stun_use);
        stmt.bindLong(47, entity.ice_cfg_use);
        stmt.bindLong(48, entity.ice_cfg_enable);
        stmt.bindLong(49, entity.turn_cfg_use);
        stmt.bindLong(50, entity.turn_cfg_enable);

        String turn_cfg_server = entity.turn_cfg_server;
        if (turn_cfg_server != null) {
            stmt.bindString(51, turn_cfg_server);
        }

        String turn_cfg_user = entity.turn_cfg_user;
        if (turn_cfg_user != null) {
            stmt.bindString(52, turn_cfg_user);
        }

        // The password is bound as plain text at 53 when present, like the other strings.
        String turn_cfg_password = entity.turn_cfg_password;
        if (turn_cfg_password != null) {
            stmt.bindString(53, turn_cfg_password);
        }
        stmt.bindLong(54, entity.ipv6_media_use);

        String wizard_data = entity.wizard_data;
        if (wizard_data != null) {
            stmt.bindString(55, wizard_data);
        }

        // The converter is called only for a non-null array. A null proxies field leaves parameter
        // 56 unbound, so the column stays NULL and the converter never receives null.
        String[] proxies = entity.proxies;
        if (proxies != null) {
            stmt.bindString(56, proxiesConverter.convertToDatabaseValue(proxies));
        }
    }

    /**
     * SQLiteStatement counterpart of the overload above. Field order, indices and the converter
     * call must match that one exactly, or rows written through the two paths would disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SipAccount entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String display_name = entity.display_name;
        if (display_name != null) {
            stmt.bindString(2, display_name);
        }

        String wizard = entity.wizard;
        if (wizard != null) {
            stmt.bindString(3, wizard);
        }

        Integer transport = entity.transport;
        if (transport != null) {
            stmt.bindLong(4, transport);
        }

        String default_uri_scheme = entity.default_uri_scheme;
        if (default_uri_scheme != null) {
            stmt.bindString(5, default_uri_scheme);
        }
        stmt.bindLong(6, entity.active ? 1L: 0L);
        stmt.bindLong(7, entity.priority);

        String acc_id = entity.acc_id;
        if (acc_id != null) {
            stmt.bindString(8, acc_id);
        }

        String reg_uri = entity.reg_uri;
        if (reg_uri != null) {
            stmt.bindString(9, reg_uri);
        }
        stmt.bindLong(10, entity.publish_enabled);
        stmt.bindLong(11, entity.reg_timeout);
        stmt.bindLong(12, entity.ka_interval);

        String pidf_tuple_id = entity.pidf_tuple_id;
        if (pidf_tuple_id != null) {
            stmt.bindString(13, pidf_tuple_id);
        }

        String force_contact = entity.force_contact;
        if (force_contact != null) {
            stmt.bindString(14, force_contact);
        }
        stmt.bindLong(15, entity.allow_contact_rewrite ? 1L: 0L);
        stmt.bindLong(16, entity.contact_rewrite_method);
        stmt.bindLong(17, entity.allow_via_rewrite ? 1L: 0L);
        stmt.bindLong(18, entity.allow_sdp_nat_rewrite ? 1L: 0L);

        String realm = entity.realm;
        if (realm != null) {
            stmt.bindString(19, realm);
        }

        String username = entity.username;
        if (username != null) {
            stmt.bindString(20, username);
        }

        String scheme = entity.scheme;
        if (scheme != null) {
            stmt.bindString(21, scheme);
        }
        stmt.bindLong(22, entity.datatype);

        String data = entity.data;
        if (data != null) {
            stmt.bindString(23, data);
        }
        stmt.bindLong(24, entity.initial_auth ? 1L: 0L);

        String auth_algo = entity.auth_algo;
        if (auth_algo != null) {
            stmt.bindString(25, auth_algo);
        }
        stmt.bindLong(26, entity.use_srtp);
        stmt.bindLong(27, entity.use_zrtp);
        stmt.bindLong(28, entity.reg_use_proxy);
        stmt.bindLong(29, entity.sip_stack);

        String vm_nbr = entity.vm_nbr;
        if (vm_nbr != null) {
            stmt.bindString(30, vm_nbr);
        }
        stmt.bindLong(31, entity.reg_delay_before_refresh);
        stmt.bindLong(32, entity.try_clean_registers);
        stmt.bindLong(33, entity.use_rfc5626 ? 1L: 0L);

        String rfc5626_instance_id = entity.rfc5626_instance_id;
        if (rfc5626_instance_id != null) {
            stmt.bindString(34, rfc5626_instance_id);
        }

        String rfc5626_reg_id = entity.rfc5626_reg_id;
        if (rfc5626_reg_id != null) {
            stmt.bindString(35, rfc5626_reg_id);
        }
        stmt.bindLong(36, entity.vid_in_auto_show);
        stmt.bindLong(37, entity.vid_out_auto_transmit);
        stmt.bindLong(38, entity.rtp_port);

        String rtp_public_addr = entity.rtp_public_addr;
        if (rtp_public_addr != null) {
            stmt.bindString(39, rtp_public_addr);
        }

        String rtp_bound_addr = entity.rtp_bound_addr;
        if (rtp_bound_addr != null) {
            stmt.bindString(40, rtp_bound_addr);
        }
        stmt.bindLong(41, entity.rtp_enable_qos);
        stmt.bindLong(42, entity.rtp_qos_dscp);

        String android_group = entity.android_group;
        if (android_group != null) {
            stmt.bindString(43, android_group);
        }
        stmt.bindLong(44, entity.mwi_enabled ? 1L: 0L);
        stmt.bindLong(45, entity.sip_stun_use);
        stmt.bindLong(46, entity.media_stun_use);
        stmt.bindLong(47, entity.ice_cfg_use);
        stmt.bindLong(48, entity.ice_cfg_enable);
        stmt.bindLong(49, entity.turn_cfg_use);
        stmt.bindLong(50, entity.turn_cfg_enable);

        String turn_cfg_server = entity.turn_cfg_server;
        if (turn_cfg_server != null) {
            stmt.bindString(51, turn_cfg_server);
        }

        String turn_cfg_user = entity.turn_cfg_user;
        if (turn_cfg_user != null) {
            stmt.bindString(52, turn_cfg_user);
        }

        String turn_cfg_password = entity.turn_cfg_password;
        if (turn_cfg_password != null) {
            stmt.bindString(53, turn_cfg_password);
        }
        stmt.bindLong(54, entity.ipv6_media_use);

        String wizard_data = entity.wizard_data;
        if (wizard_data != null) {
            stmt.bindString(55, wizard_data);
        }

        String[] proxies = entity.proxies;
        if (proxies != null) {
            stmt.bindString(56, proxiesConverter.convertToDatabaseValue(proxies));
        }
    }

    /**
     * Reads the _id column at offset as a Long, giving null for NULL rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a blank SipAccount and lets the three-argument readEntity assign every field.
     */
    @Override
    public SipAccount readEntity(Cursor cursor, int offset) {
        SipAccount entity = new SipAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Assigns fields directly from cursor columns offset+0 to offset+55. With offset 10, for
     * example, PRIORITY (ordinal 6) is read from column 16.
     */
    @Override
    public void readEntity(Cursor cursor, SipAccount entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.display_name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.wizard = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // transport is the only numeric field read with an isNull check, so a NULL column stays
        // null instead of becoming 0.
        entity.transport = cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3);
        entity.default_uri_scheme = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // A boolean reads as true for any non-zero stored value.
        entity.active = cursor.getShort(offset + 5) != 0;
        // NOT NULL int columns are read with getInt and no null check, matching the primitive
        // fields they fill.
        entity.priority = cursor.getInt(offset + 6);
        entity.acc_id = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.reg_uri = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.publish_enabled = cursor.getInt(offset + 9);
        entity.reg_timeout = cursor.getInt(offset + 10);
        entity.ka_interval = cursor.getInt(offset + 11);
        entity.pidf_tuple_id = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.force_contact = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.allow_contact_rewrite = cursor.getShort(offset + 14) != 0;
        entity.contact_rewrite_method = cursor.getInt(offset + 15);
        entity.allow_via_rewrite = cursor.getShort(offset + 16) != 0;
        entity.allow_sdp_nat_rewrite = cursor.getShort(offset + 17) != 0;
        entity.realm = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.username = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.scheme = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.datatype = cursor.getInt(offset + 21);
        entity.data = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.initial_auth = cursor.getShort(offset + 23) != 0;
        entity.auth_algo = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.use_srtp = cursor.getInt(offset + 25);
        entity.use_zrtp = cursor.getInt(offset + 26);
        entity.reg_use_proxy = cursor.getInt(offset + 27);
        entity.sip_stack = cursor.getInt(offset + 28);
        entity.vm_nbr = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.reg_delay_before_refresh = cursor.getInt(offset + 30);
        entity.try_clean_registers = cursor.getInt(offset + 31);
        entity.use_rfc5626 = cursor.getShort(offset + 32) != 0;
        entity.rfc5626_instance_id = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.rfc5626_reg_id = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.vid_in_auto_show = cursor.getInt(offset + 35);
        entity.vid_out_auto_transmit = cursor.getInt(offset + 36);
        entity.rtp_port = cursor.getInt(offset + 37);
        entity.rtp_public_addr = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.rtp_bound_addr = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.rtp_enable_qos = cursor.getInt(offset + 40);
        entity.rtp_qos_dscp = cursor.getInt(offset + 41);
        entity.android_group = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.mwi_enabled = cursor.getShort(offset + 43) != 0;
        entity.sip_stun_use = cursor.getInt(offset + 44);
        entity.media_stun_use = cursor.getInt(offset + 45);
        entity.ice_cfg_use = cursor.getInt(offset + 46);
        entity.ice_cfg_enable = cursor.getInt(offset + 47);
        entity.turn_cfg_use = cursor.getInt(offset + 48);
        entity.turn_cfg_enable = cursor.getInt(offset + 49);
        entity.turn_cfg_server = cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50);
        entity.turn_cfg_user = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
        entity.turn_cfg_password = cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52);
        entity.ipv6_media_use = cursor.getInt(offset + 53);
        entity.wizard_data = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        // A NULL column gives a null array without calling the converter; otherwise the converter
        // parses the stored text. A null array therefore round-trips as NULL and back to null.
        entity.proxies = cursor.isNull(offset + 55) ? null : proxiesConverter.convertToEntityProperty(cursor.getString(offset + 55));
     }

    /**
     * SQLite's row id is the _id value, so it is stored in entity.id and returned as the key. An
     * account inserted with id null and numbered 5 ends with id 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(SipAccount entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns null for a null entity, and also for an account not yet inserted.
     */
    @Override
    public Long getKey(SipAccount entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null; the result is true only once id is set by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(SipAccount entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
