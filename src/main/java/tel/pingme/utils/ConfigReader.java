/*
 * Reads typed audio and call settings by key through the static PreferencesStore helper, using the
 * context captured at construction. Also offers a static lookup of the running package's
 * PackageInfo, which returns null on failure.
 */
package tel.pingme.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import api.PreferencesStore;

import logging.Logger;

public class ConfigReader {
    private Context context;
    private ConnectivityManager connectivityManager;
    private ContentResolver resolver;

    public ConfigReader(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns null instead of throwing when the package manager cannot find this package, so
     * callers must check for null before reading the version fields.
     */
    public static final PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Impossible to find version of current package !!");
            packageInfo = null;
        }
        return packageInfo;
    }

    public boolean isSetAudioGenerateTone() {
        return getBoolean("set_audio_generate_tone");
    }

    public int getAudioMode() {
        // The mode is stored as a string; a null or non-decimal value makes parseInt throw, so "2"
        // yields 2 while "abc" logs an error and yields 0.
        String string = getString("sip_audio_mode");
        int i = 0;
        try {
            i = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            Logger.error("In call mode " + string + " not well formated");
        }
        return i;
    }

    public boolean getBoolean(String key) {
        return PreferencesStore.getBoolean(this.context, key);
    }

    public String getString(String key) {
        return PreferencesStore.getString(this.context, key);
    }

    public boolean useModeApi() {
        return getBoolean("use_mode_api");
    }

    public boolean useRoutingApi() {
        return getBoolean("use_routing_api");
    }
}
