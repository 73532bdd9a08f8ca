/*
 * Wraps the app's default SharedPreferences with three default tables, for strings, booleans and
 * floats. A key's table gives its fallback value and also the type that getPreferenceType reports
 * for it. Reads go through static helpers that return the table default when a known key is unset,
 * and null when an unknown key is unset. Writes commit at once, or collect in one shared Editor
 * between beginEdit and commitEditor. The first instance built in a process runs initDefaults,
 * which compares the stored app version code and API level with the current ones, tells
 * CompatibilityHelper about any change and records the new values.
 */
package tel.pingme.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import java.util.HashMap;

import api.PreferencesStore;

public class PreferenceStore {
    /**
     * String defaults, which also cover numeric settings: getInt parses these, so an unset
     * network_rtp_port reads as 4000.
     */
    public static final HashMap<String,String> DEFAULT_STRINGS=new HashMap<String,String>(){
        private static final long serialVersionUID = 1;

        {
            put("user_agent", AppInfo.getAppName());
            put("use_srtp", "0");
            put("use_zrtp", "1");
            put("network_udp_transport_port", "0");
            put("network_tcp_transport_port", "0");
            put("network_tls_transport_port", "0");
            put("keep_alive_interval_wifi","3600");
            put("keep_alive_interval_mobile","3600");
            put("tcp_keep_alive_interval_wifi","3600");
            put("tcp_keep_alive_interval_mobile","3600");
            put("tls_keep_alive_interval_wifi", "3600");
            put("tls_keep_alive_interval_mobile", "3600");
            put("network_rtp_port", "4000");
            put("override_nameserver", "");
            put("timer_min_se", "90");
            put("timer_sess_expires", "1800");
            put("tsx_t1_timeout", "-1");
            put("tsx_t2_timeout", "-1");
            put("tsx_t4_timeout", "-1");
            put("tsx_td_timeout", "-1");
            put("snd_auto_close_time", "1");
            put("echo_cancellation_tail", "200");
            put("echo_mode", "3");
            put("snd_media_quality", "4");
            put("snd_clock_rate", "16000");
            put("snd_ptime", "20");
            put("sip_audio_mode", "0");
            put("micro_source", "1");
            put("thread_count", "0");
            put("media_thread_count", "1");
            put("headset_action", "0");
            put("audio_implementation", "0");
            put("codec_h264_profile", "66");
            put("codec_h264_level", "0");
            put("codec_h264_bitrate", "0");
            put("video_capture_size", "");
            put("stun_server", "stun.counterpath.com");
            put("turn_server", "");
            put("turn_username", "");
            put("turn_password", "");
            put("turn_transport", "0");
            put("network_tls_server_name", "");
            put("ca_list_file", "");
            put("cert_file", "");
            put("privkey_file", "");
            put("tls_password", "");
            put("tls_method", "0");
            put("network_route_polling", "0");
            put("dscp_val", "24");
            put("dscp_rtp_val", "46");
            put("dtmf_mode", "0");
            put("dtmf_pause_time", "300");
            put("dtmf_wait_time", "2000");
            put("gsm_integration_type", Integer.toString(2));
            put("dial_press_tone_mode", Integer.toString(0));
            put("dial_press_vibrate_mode", Integer.toString(0));
            put("dtmf_press_tone_mode", Integer.toString(2));
            put("unlocker_type", Integer.toString(0));
            put("default_caller_id", "");
            put("selected_theme", "");
            put("call_ui_package", "");
            put("ringtone", "");
        }
    };
    /**
     * Boolean defaults; a key listed here is reported as Boolean by getPreferenceType and is never
     * null when read.
     */
    private static final HashMap<String, Boolean> DEFAULT_BOOLEANS = new HashMap<String, Boolean>() {
        private static final long serialVersionUID = 1;

        {
            put("lock_wifi", Boolean.valueOf(true));
            put("lock_wifi_perfs", Boolean.valueOf(false));
            put("enable_tcp", Boolean.valueOf(true));
            put("enable_udp", Boolean.valueOf(true));
            put("enable_tls", Boolean.valueOf(false));
            put("use_ipv6", Boolean.valueOf(false));
            put("enable_dns_srv", Boolean.valueOf(false));
            put("enable_ice", Boolean.valueOf(false));
            put("ice_aggressive", Boolean.valueOf(true));
            put("enable_turn", Boolean.valueOf(false));
            put("enable_stun", Boolean.valueOf(false));
            put("enable_stun2", Boolean.valueOf(false));
            put("enable_qos", Boolean.valueOf(false));
            put("use_compact_form", Boolean.valueOf(true));
            put("use_wifi_in", Boolean.valueOf(true));
            put("use_wifi_out", Boolean.valueOf(true));
            put("use_other_in", Boolean.valueOf(true));
            put("use_other_out", Boolean.valueOf(true));
            put("use_3g_in", Boolean.valueOf(true));
            put("use_3g_out", Boolean.valueOf(true));
            put("use_gprs_in", Boolean.valueOf(true));
            put("use_gprs_out", Boolean.valueOf(true));
            put("use_edge_in", Boolean.valueOf(true));
            put("use_edge_out", Boolean.valueOf(true));
            put("use_anyway_in", Boolean.valueOf(true));
            put("use_anyway_out", Boolean.valueOf(true));
            put("use_roaming_in", Boolean.valueOf(true));
            put("use_roaming_out", Boolean.valueOf(true));
            put("force_no_update", Boolean.valueOf(true));
            put("disable_tcp_switch", Boolean.valueOf(true));
            put("disable_rport", Boolean.valueOf(false));
            put("add_bandwidth_tias_in_sdp", Boolean.valueOf(false));
            put("echo_cancellation", Boolean.valueOf(true));
            put("enable_vad", Boolean.valueOf(false));
            put("enable_ns", Boolean.valueOf(false));
            put("use_soft_volume", Boolean.valueOf(false));
            put("use_routing_api", Boolean.valueOf(false));
            put("use_mode_api", Boolean.valueOf(false));
            put("has_io_queue", Boolean.valueOf(true));
            put("set_audio_generate_tone", Boolean.valueOf(false));
            put("use_sgs_call_hack", Boolean.valueOf(false));
            put("use_webrtc_hack", Boolean.valueOf(false));
            put("do_focus_audio", Boolean.valueOf(true));
            put("integrate_with_native_music", Boolean.valueOf(true));
            put("auto_connect_bluetooth", Boolean.valueOf(true));
            put("auto_connect_speaker", Boolean.valueOf(false));
            put("auto_detect_speaker", Boolean.valueOf(false));
            put("codecs_per_bandwidth", Boolean.valueOf(true));
            put("restart_aud_on_routing_change", Boolean.valueOf(true));
            put("setup_audio_before_init", Boolean.valueOf(true));
            put("prevent_screen_rotation", Boolean.valueOf(true));
            put("keep_awake_incall", Boolean.valueOf(false));
            put("invert_proximity_sensor", Boolean.valueOf(false));
            put("icon_in_status_bar", Boolean.valueOf(true));
            put("use_partial_wake_lock", Boolean.valueOf(false));
            put("icon_in_status_bar_nbr", Boolean.valueOf(false));
            put("integrate_with_native_calllogs", Boolean.valueOf(true));
            put("integrate_with_native_dialer", Boolean.valueOf(true));
            put("integrate_tel_privileged", Boolean.valueOf(false));
            put("has_been_quit", Boolean.valueOf(false));
            put("has_already_setup_service", Boolean.valueOf(false));
            put("log_use_direct_file", Boolean.valueOf(false));
            put("start_with_text_dialer", Boolean.valueOf(false));
            put("rewrite_rules_dialer", Boolean.valueOf(false));
            put("auto_record_calls", Boolean.valueOf(false));
            put("support_multiple_calls", Boolean.valueOf(false));
            put("use_video", Boolean.valueOf(false));
            put("play_waittone_on_hold", Boolean.valueOf(false));
            put("tls_verify_server", Boolean.valueOf(false));
            put("tls_verify_client", Boolean.valueOf(false));
        }
    };
    /**
     * Float defaults: four levels default to 1.0 and snd_stream_level to 8.0.
     */
    private static final HashMap<String, Float> DEFAULT_FLOATS = new HashMap<String, Float>() {
        private static final long serialVersionUID = 1;

        {
            put("snd_mic_level", Float.valueOf(1.0f));
            put("snd_speaker_level", Float.valueOf(1.0f));
            put("snd_bt_mic_level", Float.valueOf(1.0f));
            put("snd_bt_speaker_level", Float.valueOf(1.0f));
            put("snd_stream_level", Float.valueOf(8.0f));
        }
    };
    /**
     * Static, so all instances in the process share it: once initDefaults has run, later
     * constructors skip the version and API-level checks until the process restarts.
     */
    private static boolean migrated = false;
    private Context context;
    /**
     * Non-null only between beginEdit and commitEditor; while it is set, the put methods stage
     * changes in it instead of committing.
     */
    private Editor editor;
    private SharedPreferences preferences;
    private ContentResolver resolver;

    /**
     * Without preferences, the table default is returned, which is null for keys outside the
     * table. A listed key falls back to its default; an unlisted key returns null when unset, so
     * callers can tell "absent" from false.
     */
    private static Boolean readBoolean(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences == null) {
            return DEFAULT_BOOLEANS.get(key);
        }
        if (DEFAULT_BOOLEANS.containsKey(key)) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, DEFAULT_BOOLEANS.get(key).booleanValue()));
        }
        return sharedPreferences.contains(key) ? Boolean.valueOf(sharedPreferences.getBoolean(key, false)) : null;
    }

    /**
     * Checks the tables in string, boolean, float order and returns null for keys in none. It
     * never returns Integer, because integer settings sit in the string table.
     */
    public static Class<?> getPreferenceType(String key) {
        if (DEFAULT_STRINGS.containsKey(key)) {
            return String.class;
        }
        if (DEFAULT_BOOLEANS.containsKey(key)) {
            return Boolean.class;
        }
        if (DEFAULT_FLOATS.containsKey(key)) {
            return Float.class;
        }
        return null;
    }

    /**
     * Same scheme as readBoolean: a listed key falls back to its float default, and an unlisted
     * unset key gives null rather than 0.0.
     */
    private static Float readFloat(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences == null) {
            return DEFAULT_FLOATS.get(key);
        }
        if (DEFAULT_FLOATS.containsKey(key)) {
            return Float.valueOf(sharedPreferences.getFloat(key, DEFAULT_FLOATS.get(key).floatValue()));
        }
        return sharedPreferences.contains(key) ? Float.valueOf(sharedPreferences.getFloat(key, 0.0f)) : null;
    }

    /**
     * No contains check is needed for unlisted keys, since getString accepts null as its fallback
     * and returns it when the key is unset.
     */
    private static String readString(SharedPreferences sharedPreferences, String key) {
        String string;
        if (sharedPreferences == null) {
            return DEFAULT_STRINGS.get(key);
        }
        if (DEFAULT_STRINGS.containsKey(key)) {
            string = sharedPreferences.getString(key, DEFAULT_STRINGS.get(key));
        } else {
            string = sharedPreferences.getString(key, null);
        }
        return string;
    }

    public PreferenceStore(Context context) {
        this.context = context;
        // Uses the default preferences file shared by every component of the app.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.resolver = context.getContentResolver();
        // Only the first instance in the process reaches initDefaults, which then sets the static
        // flag.
        if (!migrated) {
            initDefaults();
        }
    }

    // Returns the new version code when the app version changed since the last run, else null
    private Integer checkVersionChange() {
        // When package info is unavailable, the app-version check is skipped and null is returned
        // for it.
        PackageInfo packageInfo = ConfigReader.getPackageInfo2(this.context);
        Integer num = null;
        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            Integer valueOf = Integer.valueOf(versionCode);
            // On a first run nothing is stored, so 0 is compared and any nonzero version code
            // counts as a change.
            int lastVersion = this.preferences.getInt("last_known_version", 0);
            System.out.print("Last known version is " + lastVersion + " and currently we are running " + valueOf);
            if (lastVersion != versionCode) {
                // CompatibilityHelper sees the old and new codes before the new code is saved;
                // initDefaults writes last_known_version only after this method returns.
                CompatibilityHelper.onVersionChanged(this, lastVersion, versionCode);
                num = valueOf;
            }
        }
        // The API-level check runs even when package info was missing, and unlike the app version
        // it stores the new value here directly.
        if (this.preferences != null) {
            int lastApiLevel = this.preferences.getInt("last_known_aos_version", 0);
            System.out.print("Last known android version " + lastApiLevel);
            // On a first run the stored 0 differs from the device's API level, so
            // onApiLevelChanged(this, 0, current) fires once and the level is then saved.
            if (lastApiLevel != CompatibilityHelper.getApiLevel()) {
                CompatibilityHelper.onApiLevelChanged(this, lastApiLevel, CompatibilityHelper.getApiLevel());
                Editor edit = this.preferences.edit();
                edit.putInt("last_known_aos_version", CompatibilityHelper.getApiLevel());
                edit.commit();
            }
        }
        return num;
    }

    public void beginEdit() {
        // Calling this again before commitEditor replaces the pending editor, and changes staged
        // in the old one are never written.
        this.editor = this.preferences.edit();
    }

    public void commitEditor() {
        // Commits synchronously and then clears the editor so that later puts commit immediately;
        // with no pending editor it does nothing.
        if (this.editor != null) {
            this.editor.commit();
            this.editor = null;
        }
    }

    /**
     * Saves the new version code only when checkVersionChange reported one. The static flag is set
     * in every case, even when the package lookup failed, so no later instance tries again.
     */
    public void initDefaults() {
        Integer checkVersionChange = checkVersionChange();
        if (checkVersionChange != null) {
            Editor edit = this.preferences.edit();
            edit.putInt("last_known_version", checkVersionChange.intValue());
            edit.commit();
        }
        migrated = true;
    }

    public Context getContext() {
        return this.context;
    }

    public Boolean getBoolean(String key) {
        // Passes the instance's preferences to the static reader, so unset listed keys yield their
        // defaults and unset unlisted keys yield null.
        return readBoolean(this.preferences, key);
    }

    public Float getFloat(String key) {
        return readFloat(this.preferences, key);
    }

    /**
     * Parses the stored string. When the string is missing or not numeric, parseInt throws and the
     * key's string default is parsed instead, so a stored "abc" for network_rtp_port yields 4000.
     * Keys with no string default yield null.
     */
    public Integer getInt(String key) {
        try {
            return Integer.valueOf(Integer.parseInt(getString(key)));
        } catch (NumberFormatException e) {
            System.out.print("Invalid " + key + " format : expect a int");
            String defaultValue = DEFAULT_STRINGS.get(key);
            return defaultValue != null ? Integer.valueOf(Integer.parseInt(defaultValue)) : null;
        }
    }

    public String getString(String key) {
        return readString(this.preferences, key);
    }

    /**
     * Writes every entry of the three tables through the put methods, so each write commits on its
     * own unless beginEdit is active. Keys outside the tables keep their current values.
     */
    public void resetToDefaults() {
        for (String key : DEFAULT_STRINGS.keySet()) {
            putString(key, DEFAULT_STRINGS.get(key));
        }
        for (String key : DEFAULT_BOOLEANS.keySet()) {
            putBoolean(key, DEFAULT_BOOLEANS.get(key).booleanValue());
        }
        for (String key : DEFAULT_FLOATS.keySet()) {
            putFloat(key, DEFAULT_FLOATS.get(key).floatValue());
        }
        // Runs after the table writes, so any values it stores replace the table defaults.
        CompatibilityHelper.applyDeviceDefaults(this);
        // Written last, so it overrides the table's false default for this key that the boolean
        // loop just wrote.
        putBoolean("has_already_setup_service", true);
    }

    public void putMappedString(String str, String str2, String str3) {
        // Stores the value under a key built from str and str2 by PreferencesStore.buildCodecKey;
        // when that returns null, nothing is written.
        String codecKey = PreferencesStore.buildCodecKey(str, str2);
        if (codecKey != null) {
            putString(codecKey, str3);
        }
    }

    /**
     * Outside an edit session each put commits by itself; inside one it only stages, and nothing
     * is stored until commitEditor. putFloat and putString follow the same rule.
     */
    public void putBoolean(String key, boolean value) {
        if (this.editor == null) {
            Editor edit = this.preferences.edit();
            edit.putBoolean(key, value);
            edit.commit();
            return;
        }
        this.editor.putBoolean(key, value);
    }

    public void putFloat(String key, float value) {
        if (this.editor == null) {
            Editor edit = this.preferences.edit();
            edit.putFloat(key, value);
            edit.commit();
            return;
        }
        this.editor.putFloat(key, value);
    }

    public void putString(String key, String value) {
        if (this.editor == null) {
            Editor edit = this.preferences.edit();
            edit.putString(key, value);
            edit.commit();
            return;
        }
        this.editor.putString(key, value);
    }
}
