/*
 * Holds the full configuration of one SIP account as public fields with matching getters and
 * setters, each starting from a fixed default so an instance built with no arguments is already
 * complete. The display name default is read through ResourceUtils when the object is created,
 * while the URI, username and proxy fields start null and most numeric tuning fields start at -1
 * or 0. None of the accessors validate or convert values. The nested converter lets greenDAO store
 * the proxies array as one JSON text column and rebuild it on load.
 */
package app.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.wang.avi.R;

import org.greenrobot.greendao.converter.PropertyConverter;

import tel.pingme.utils.ResourceUtils;

/**
 * Account config.
 */
public class SipAccount {

    /**
     * Account id
     */
    public Long id;

    /**
     * Account display name
     */
    public String display_name = ResourceUtils.Companion.getString(R.string.app_name);

    /**
     * Account wizard
     */
    public String wizard = "BASIC";

    /**
     * Transport to use for this account.
     */
    public Integer transport = 0;

    /**
     * Default URI scheme to be used when sending outgoing requests from the account.
     */
    public String default_uri_scheme = "sip";

    /**
     * Control the active state of this account.
     */
    public boolean active = true;

    /**
     * Account priority.
     */
    public int priority = 100;

    /**
     * The full SIP URL for the account.
     */
    public String acc_id = null;

    /**
     * This is the URL to be put in the request URI for the registration, and
     * will be used by this account in the REGISTER request.
     */
    public String reg_uri = null;

    /**
     * Publish enabled
     */
    public int publish_enabled = 0;

    /**
     * Registration timeout.
     */
    public int reg_timeout = 900;

    /**
     * Keep-alive interval
     */
    public int ka_interval = 0;

    /**
     * Empty by default; like every field here it is public, so code can assign it directly as well
     * as through the constructor or setter.
     */
    public String pidf_tuple_id = "";

    /**
     * URL to be put in the Contact header.
     */
    public String force_contact = "";

    /**
     * Flag to control whether Contact header in the REGISTER request should be
     * updated with the global/public IP and port.
     */
    public boolean allow_contact_rewrite = true;

    /**
     * Contact rewrite method.
     */
    public int contact_rewrite_method = 2;

    /**
     * Flag to control if the address and port in the Via header should be
     * 'rewritten'.
     */
    public boolean allow_via_rewrite = false;

    /**
     * Flag to control if the address and port in the SDP should be 'rewritten'.
     */
    public boolean allow_sdp_nat_rewrite = false;

    /**
     * Credentials to be used for the account: realm, username, scheme, data type and data.
     */
    public String realm = "*"; //  Default is "*"
    /**
     * Starts null, unlike the other credential strings, which start non-null, so anything reading
     * it must handle null until an account is configured.
     */
    public String username = null;
    public String scheme = "Digest";
    /**
     * Stored as a plain int with default 0; no mapping to named types is defined in this class.
     */
    public int datatype = 0;
    public String data = "";
    /**
     * Both default to off or empty and are passed through the accessors unchanged.
     */
    public boolean initial_auth = false;
    public String auth_algo = "";

    /*
     * Specify whether the media for this account must use secure RTP.
     */
    public int use_srtp = -1;

    /**
     * Support for ZRTP, a security protocol for media encryption.
     */
    public int use_zrtp = -1;

    /*
     * Is outbound proxy used ?
     */
    public int reg_use_proxy = 3;

    /**
     * An int with default 0; this class attaches no meaning to other values.
     */
    public int sip_stack = 0;
    /*
     * Optional URI of voice message indication.
     */
    public String vm_nbr = "";

    /**
     * Defaults to -1 and is copied through unchanged; no range is enforced.
     */
    public int reg_delay_before_refresh = -1;

    /**
     * Kept as an int with default 1 rather than a boolean, so any integer can be stored.
     */
    public int try_clean_registers = 1;

    /**
     * RFC 5626 (SIP outbound) support.
     */
    public boolean use_rfc5626 = true;

    /**
     * RFC 5626 instance id.
     */
    public String rfc5626_instance_id = "";

    /**
     * Empty by default, paired with rfc5626_instance_id above; both are stored independently of
     * use_rfc5626, so turning that flag off does not clear them.
     */
    public String rfc5626_reg_id = "";

    /**
     * The video, RTP and QoS fields from here on default to -1 for numbers and an empty string for
     * addresses; no range checks are applied when they are set.
     */
    public int vid_in_auto_show = -1;

    public int vid_out_auto_transmit = -1;

    /**
     * Any int is accepted here; the default is -1.
     */
    public int rtp_port = -1;

    public String rtp_public_addr = "";

    public String rtp_bound_addr = "";

    public int rtp_enable_qos = -1;

    public int rtp_qos_dscp = -1;

    public String android_group = "";
    /**
     * Message waiting indication enabled
     */
    public boolean mwi_enabled = true;
    /*
     * SIP STUN use.
     */
    public int sip_stun_use = -1;
    /*
     * Media STUN use.
     */
    public int media_stun_use = -1;
    /*
     * ICE enabled.
     */
    public int ice_cfg_use = -1;
    /**
     * Separate from ice_cfg_use: each has its own default, 0 here and -1 above, and setting one
     * never changes the other.
     */
    public int ice_cfg_enable = 0;

    /**
     * TURN (relay)
     */
    public int turn_cfg_use = -1;
    /**
     * Same pairing as the ICE fields: turn_cfg_use defaults to -1 and this field to 0, each set
     * independently; the TURN server, user and password below are plain strings.
     */
    public int turn_cfg_enable = 0;

    /**
     * TURN host
     */
    public String turn_cfg_server = "";
    /**
     * User or username
     */
    public String turn_cfg_user = "";
    /**
     * password
     */
    public String turn_cfg_password = "";

    public int ipv6_media_use = 0;
    /**
     * Empty by default alongside wizard, which starts as BASIC; the two are set independently.
     */
    public String wizard_data = "";

    /**
     * Proxies
     */
    public String[] proxies = null;

    /**
     * Takes one argument per field, in the same order as the declarations above, and stores each
     * as given, overwriting every default including the resource-based display name, which field
     * initialization has already looked up. Runs of same-typed parameters, such as use_srtp,
     * use_zrtp and reg_use_proxy, mean a swapped argument still compiles, so match positions
     * carefully when calling or extending it.
     */
    public SipAccount(Long id, String display_name, String wizard,
                      Integer transport, String default_uri_scheme, boolean active,
                      int priority, String acc_id, String reg_uri,
                      int publish_enabled, int reg_timeout, int ka_interval,
                      String pidf_tuple_id, String force_contact,
                      boolean allow_contact_rewrite, int contact_rewrite_method,
                      boolean allow_via_rewrite, boolean allow_sdp_nat_rewrite,
                      String realm, String username, String scheme, int datatype,
                      String data, boolean initial_auth, String auth_algo,
                      int use_srtp, int use_zrtp, int reg_use_proxy,
                      int sip_stack, String vm_nbr, int reg_delay_before_refresh,
                      int try_clean_registers, boolean use_rfc5626,
                      String rfc5626_instance_id, String rfc5626_reg_id,
                      int vid_in_auto_show, int vid_out_auto_transmit,
                      int rtp_port, String rtp_public_addr, String rtp_bound_addr,
                      int rtp_enable_qos, int rtp_qos_dscp, String android_group,
                      boolean mwi_enabled, int sip_stun_use, int media_stun_use,
                      int ice_cfg_use, int ice_cfg_enable, int turn_cfg_use,
                      int turn_cfg_enable, String turn_cfg_server, String turn_cfg_user,
                      String turn_cfg_password, int ipv6_media_use, String wizard_data, String[] proxies) {
        this.id = id;
        this.display_name = display_name;
        this.wizard = wizard;
        this.transport = transport;
        this.default_uri_scheme = default_uri_scheme;
        this.active = active;
        this.priority = priority;
        this.acc_id = acc_id;
        this.reg_uri = reg_uri;
        this.publish_enabled = publish_enabled;
        this.reg_timeout = reg_timeout;
        this.ka_interval = ka_interval;
        this.pidf_tuple_id = pidf_tuple_id;
        this.force_contact = force_contact;
        this.allow_contact_rewrite = allow_contact_rewrite;
        this.contact_rewrite_method = contact_rewrite_method;
        this.allow_via_rewrite = allow_via_rewrite;
        this.allow_sdp_nat_rewrite = allow_sdp_nat_rewrite;
        this.realm = realm;
        this.username = username;
        this.scheme = scheme;
        this.datatype = datatype;
        this.data = data;
        this.initial_auth = initial_auth;
        this.auth_algo = auth_algo;
        this.use_srtp = use_srtp;
        this.use_zrtp = use_zrtp;
        this.reg_use_proxy = reg_use_proxy;
        this.sip_stack = sip_stack;
        this.vm_nbr = vm_nbr;
        this.reg_delay_before_refresh = reg_delay_before_refresh;
        this.try_clean_registers = try_clean_registers;
        this.use_rfc5626 = use_rfc5626;
        this.rfc5626_instance_id = rfc5626_instance_id;
        this.rfc5626_reg_id = rfc5626_reg_id;
        this.vid_in_auto_show = vid_in_auto_show;
        this.vid_out_auto_transmit = vid_out_auto_transmit;
        this.rtp_port = rtp_port;
        this.rtp_public_addr = rtp_public_addr;
        this.rtp_bound_addr = rtp_bound_addr;
        this.rtp_enable_qos = rtp_enable_qos;
        this.rtp_qos_dscp = rtp_qos_dscp;
        this.android_group = android_group;
        this.mwi_enabled = mwi_enabled;
        this.sip_stun_use = sip_stun_use;
        this.media_stun_use = media_stun_use;
        this.ice_cfg_use = ice_cfg_use;
        this.ice_cfg_enable = ice_cfg_enable;
        this.turn_cfg_use = turn_cfg_use;
        this.turn_cfg_enable = turn_cfg_enable;
        this.turn_cfg_server = turn_cfg_server;
        this.turn_cfg_user = turn_cfg_user;
        this.turn_cfg_password = turn_cfg_password;
        this.ipv6_media_use = ipv6_media_use;
        this.wizard_data = wizard_data;
        this.proxies = proxies;
    }

    /**
     * Leaves every default in place: display_name from resources, with id, acc_id, reg_uri,
     * username and proxies all null.
     */
    public SipAccount() {
    }

    /**
     * Sets only id; all other fields keep their defaults.
     */
    public SipAccount(Long id) {
        this.id = id;
    }

    /**
     * Getters return the stored values directly; boolean getters use the get prefix, e.g.
     * getActive and getMwi_enabled, rather than is.
     */
    public String getAcc_id() {
        return acc_id;
    }

    /**
     * Reads the active flag, default true, so a new account reports active until setActive(false)
     * is called.
     */
    public boolean getActive() {
        return this.active;
    }

    public boolean getAllow_contact_rewrite() {
        return allow_contact_rewrite;
    }

    public boolean getAllow_sdp_nat_rewrite() {
        return allow_sdp_nat_rewrite;
    }

    public boolean getAllow_via_rewrite() {
        return allow_via_rewrite;
    }

    public String getAndroid_group() {
        return android_group;
    }

    public String getAuth_algo() {
        return auth_algo;
    }

    public int getContact_rewrite_method() {
        return contact_rewrite_method;
    }

    public String getData() {
        return data;
    }

    public int getDatatype() {
        return datatype;
    }

    public String getDefault_uri_scheme() {
        return default_uri_scheme;
    }

    /**
     * Returns the resource string read at creation unless it was replaced; the value is fixed when
     * the object is built, so it does not follow later resource changes.
     */
    public String getDisplay_name() {
        return display_name;
    }

    public String getForce_contact() {
        return force_contact;
    }

    public int getIce_cfg_enable() {
        return ice_cfg_enable;
    }

    /**
     * Returns -1 by default even when ice_cfg_enable has been set, since the two are stored apart.
     */
    public int getIce_cfg_use() {
        return ice_cfg_use;
    }

    /**
     * Null for an account made with the no-argument constructor until setId is called.
     */
    public Long getId() {
        return this.id;
    }

    public boolean getInitial_auth() {
        return initial_auth;
    }

    public int getIpv6_media_use() {
        return ipv6_media_use;
    }

    public int getKa_interval() {
        return ka_interval;
    }

    public int getMedia_stun_use() {
        return media_stun_use;
    }

    public boolean getMwi_enabled() {
        return mwi_enabled;
    }

    public String getPidf_tuple_id() {
        return pidf_tuple_id;
    }

    /**
     * Default 100; any int may be stored, with no ordering applied here.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this account's proxies.
     */
    public String[] getProxies() {
        return proxies;
    }

    public int getPublish_enabled() {
        return publish_enabled;
    }

    /**
     * Returns "*" for an account whose realm was never changed.
     */
    public String getRealm() {
        return realm;
    }

    public int getReg_delay_before_refresh() {
        return reg_delay_before_refresh;
    }

    /**
     * Returns 900 unless changed through the setter, the constructor or the field.
     */
    public int getReg_timeout() {
        return reg_timeout;
    }

    /**
     * Null until set, as reg_uri starts null.
     */
    public String getReg_uri() {
        return reg_uri;
    }

    public int getReg_use_proxy() {
        return reg_use_proxy;
    }

    public String getRfc5626_instance_id() {
        return rfc5626_instance_id;
    }

    public String getRfc5626_reg_id() {
        return rfc5626_reg_id;
    }

    public String getRtp_bound_addr() {
        return rtp_bound_addr;
    }

    public int getRtp_enable_qos() {
        return rtp_enable_qos;
    }

    /**
     * Returns -1 until a port is set.
     */
    public int getRtp_port() {
        return rtp_port;
    }

    public String getRtp_public_addr() {
        return rtp_public_addr;
    }

    public int getRtp_qos_dscp() {
        return rtp_qos_dscp;
    }

    /**
     * Returns "Digest" unless changed.
     */
    public String getScheme() {
        return scheme;
    }

    public int getSip_stack() {
        return sip_stack;
    }

    public int getSip_stun_use() {
        return sip_stun_use;
    }

    /**
     * Boxed Integer, so it returns null if null was stored; unboxing that into an int at a call
     * site would throw NullPointerException.
     */
    public Integer getTransport() {
        return transport;
    }

    /**
     * Returns 1 by default; it is an int, so callers compare it numerically.
     */
    public int getTry_clean_registers() {
        return try_clean_registers;
    }

    public int getTurn_cfg_enable() {
        return turn_cfg_enable;
    }

    public String getTurn_cfg_password() {
        return turn_cfg_password;
    }

    public String getTurn_cfg_server() {
        return turn_cfg_server;
    }

    /**
     * Returns -1 by default even when turn_cfg_enable has been set, since the two are stored
     * apart.
     */
    public int getTurn_cfg_use() {
        return turn_cfg_use;
    }

    public String getTurn_cfg_user() {
        return turn_cfg_user;
    }

    /**
     * Returns true by default, independent of the instance and registration id fields.
     */
    public boolean getUse_rfc5626() {
        return use_rfc5626;
    }

    public int getUse_srtp() {
        return use_srtp;
    }

    public int getUse_zrtp() {
        return use_zrtp;
    }

    /**
     * Null until set; see the field default.
     */
    public String getUsername() {
        return username;
    }

    public int getVid_in_auto_show() {
        return vid_in_auto_show;
    }

    public int getVid_out_auto_transmit() {
        return vid_out_auto_transmit;
    }

    public String getVm_nbr() {
        return vm_nbr;
    }

    /**
     * Returns "BASIC" by default.
     */
    public String getWizard() {
        return wizard;
    }

    public String getWizard_data() {
        return wizard_data;
    }


    /**
     * Setters assign the argument directly with no validation, null included for object types.
     */
    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAllow_contact_rewrite(boolean allow_contact_rewrite) {
        this.allow_contact_rewrite = allow_contact_rewrite;
    }

    public void setAllow_sdp_nat_rewrite(boolean allow_sdp_nat_rewrite) {
        this.allow_sdp_nat_rewrite = allow_sdp_nat_rewrite;
    }

    public void setAllow_via_rewrite(boolean allow_via_rewrite) {
        this.allow_via_rewrite = allow_via_rewrite;
    }

    public void setAndroid_group(String android_group) {
        this.android_group = android_group;
    }

    public void setAuth_algo(String auth_algo) {
        this.auth_algo = auth_algo;
    }

    public void setContact_rewrite_method(int contact_rewrite_method) {
        this.contact_rewrite_method = contact_rewrite_method;
    }

    /**
     * Replaces the empty default; the value is stored as given, with no encoding.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setDefault_uri_scheme(String default_uri_scheme) {
        this.default_uri_scheme = default_uri_scheme;
    }

    /**
     * Replaces the resource-based default for this instance only.
     */
    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setForce_contact(String force_contact) {
        this.force_contact = force_contact;
    }

    public void setIce_cfg_enable(int ice_cfg_enable) {
        this.ice_cfg_enable = ice_cfg_enable;
    }

    public void setIce_cfg_use(int ice_cfg_use) {
        this.ice_cfg_use = ice_cfg_use;
    }

    /**
     * Accepts null, which clears the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setInitial_auth(boolean initial_auth) {
        this.initial_auth = initial_auth;
    }

    public void setIpv6_media_use(int ipv6_media_use) {
        this.ipv6_media_use = ipv6_media_use;
    }

    public void setKa_interval(int ka_interval) {
        this.ka_interval = ka_interval;
    }

    public void setMedia_stun_use(int media_stun_use) {
        this.media_stun_use = media_stun_use;
    }

    public void setMwi_enabled(boolean mwi_enabled) {
        this.mwi_enabled = mwi_enabled;
    }

    public void setPidf_tuple_id(String pidf_tuple_id) {
        this.pidf_tuple_id = pidf_tuple_id;
    }

    /**
     * No bounds check; negative values are stored too.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes by the caller show
     * up here.
     */
    public void setProxies(String[] proxies) {
        this.proxies = proxies;
    }

    public void setPublish_enabled(int publish_enabled) {
        this.publish_enabled = publish_enabled;
    }

    /**
     * Replaces the "*" default; null is stored as given.
     */
    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setReg_delay_before_refresh(int reg_delay_before_refresh) {
        this.reg_delay_before_refresh = reg_delay_before_refresh;
    }

    /**
     * No check for zero or negative values.
     */
    public void setReg_timeout(int reg_timeout) {
        this.reg_timeout = reg_timeout;
    }

    public void setReg_uri(String reg_uri) {
        this.reg_uri = reg_uri;
    }

    public void setReg_use_proxy(int reg_use_proxy) {
        this.reg_use_proxy = reg_use_proxy;
    }

    public void setRfc5626_instance_id(String rfc5626_instance_id) {
        this.rfc5626_instance_id = rfc5626_instance_id;
    }

    public void setRfc5626_reg_id(String rfc5626_reg_id) {
        this.rfc5626_reg_id = rfc5626_reg_id;
    }

    public void setRtp_bound_addr(String rtp_bound_addr) {
        this.rtp_bound_addr = rtp_bound_addr;
    }

    public void setRtp_enable_qos(int rtp_enable_qos) {
        this.rtp_enable_qos = rtp_enable_qos;
    }

    public void setRtp_port(int rtp_port) {
        this.rtp_port = rtp_port;
    }

    public void setRtp_public_addr(String rtp_public_addr) {
        this.rtp_public_addr = rtp_public_addr;
    }

    public void setRtp_qos_dscp(int rtp_qos_dscp) {
        this.rtp_qos_dscp = rtp_qos_dscp;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSip_stack(int sip_stack) {
        this.sip_stack = sip_stack;
    }

    public void setSip_stun_use(int sip_stun_use) {
        this.sip_stun_use = sip_stun_use;
    }

    /**
     * Accepts null, unlike the setters for primitive fields.
     */
    public void setTransport(Integer transport) {
        this.transport = transport;
    }

    public void setTry_clean_registers(int try_clean_registers) {
        this.try_clean_registers = try_clean_registers;
    }

    public void setTurn_cfg_enable(int turn_cfg_enable) {
        this.turn_cfg_enable = turn_cfg_enable;
    }

    public void setTurn_cfg_password(String turn_cfg_password) {
        this.turn_cfg_password = turn_cfg_password;
    }

    public void setTurn_cfg_server(String turn_cfg_server) {
        this.turn_cfg_server = turn_cfg_server;
    }

    public void setTurn_cfg_use(int turn_cfg_use) {
        this.turn_cfg_use = turn_cfg_use;
    }

    public void setTurn_cfg_user(String turn_cfg_user) {
        this.turn_cfg_user = turn_cfg_user;
    }

    public void setUse_rfc5626(boolean use_rfc5626) {
        this.use_rfc5626 = use_rfc5626;
    }

    public void setUse_srtp(int use_srtp) {
        this.use_srtp = use_srtp;
    }

    public void setUse_zrtp(int use_zrtp) {
        this.use_zrtp = use_zrtp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVid_in_auto_show(int vid_in_auto_show) {
        this.vid_in_auto_show = vid_in_auto_show;
    }

    public void setVid_out_auto_transmit(int vid_out_auto_transmit) {
        this.vid_out_auto_transmit = vid_out_auto_transmit;
    }

    public void setVm_nbr(String vm_nbr) {
        this.vm_nbr = vm_nbr;
    }

    /**
     * wizard_data is left as it is.
     */
    public void setWizard(String wizard) {
        this.wizard = wizard;
    }

    /**
     * Stored as given; no parsing happens here.
     */
    public void setWizard_data(String wizard_data) {
        this.wizard_data = wizard_data;
    }

    /**
     * Stores the proxies array as a JSON string.
     */
    public static class ProxiesConverter implements PropertyConverter<String[], String> {
        /**
         * Serializes the array with fastjson, e.g. {"a", "b"} becomes ["a","b"], which greenDAO
         * then uses as the column value.
         */
        @Override
        public String convertToDatabaseValue(String[] entityProperty) {
            return JSON.toJSONString(entityProperty);
        }

        /**
         * Inverse of convertToDatabaseValue: a null column value short-circuits to a null array
         * before parsing, and any other text is parsed as a JSON array of strings, e.g. ["a","b"]
         * back to {"a", "b"}.
         */
        @Override
        public String[] convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The empty braces create an anonymous TypeReference subclass so the String[] target
            // type is kept at runtime for fastjson to parse into.
            return JSON.parseObject(databaseValue, new TypeReference<String[]>() {
            });
        }
    }
}
