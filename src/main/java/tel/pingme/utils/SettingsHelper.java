/*
 * Reads app settings by key through PreferenceStore, creating a fresh store for each lookup from
 * the context kept at construction. The typed getters wrap the boolean and string lookups, and
 * getAudioMode parses a string setting into an int. A static helper fetches this app's own
 * PackageInfo.
 */
package tel.pingme.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import tel.pingme.utils.PreferenceStore;

import logging.Logger;

public class SettingsHelper {
    private Context context;

    public SettingsHelper(Context ctx) {
        // Every later settings lookup uses this context, so it must stay valid for as long as the
        // helper is used.
        context = ctx;
        ctx.getContentResolver();
        ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

    }


    /**
     * Logs and returns null when the package manager cannot find this app's own package name.
     */
    public static final PackageInfo getPackageInfo2(Context ctx) {
        PackageInfo result = null;
        try {
            result = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Impossible to find version of current package !!");
        }
        return result;
    }

    public boolean isGenerateToneEnabled() {
        return getBooleanSetting("set_audio_generate_tone");
    }

    public int getAudioMode() {
        String value = getStringSetting("sip_audio_mode");
        try {
            // "2" yields 2; a non-numeric value such as "abc", or null, is logged and falls
            // through to mode 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Logger.error("In call mode "+value+" not well formated");
        }
        return 0;
    }


    public boolean getBooleanSetting(String pref) {
        return new PreferenceStore(context).getBoolean(pref);
    }

    public String getStringSetting(String pref) {
        return new PreferenceStore(context).getString(pref);
    }

    public boolean isUseModeApi() {
        return getBooleanSetting("use_mode_api");
    }

    public boolean isUseRoutingApi() {
        return getBooleanSetting("use_routing_api");
    }
}
