/*
 * Keeps a PreferenceStore in line with app version and device API level. A lastVersion of 0 resets
 * the store to its defaults, while any API level change rewrites the audio settings from the API
 * level the app is running on.
 */
package tel.pingme.utils;

import android.os.Build;

public class CompatibilityHelper {
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static void onVersionChanged(PreferenceStore store, int lastVersion, int version) {
        if (lastVersion == 0) {
            store.resetToDefaults();
        }
    }

    public static void onApiLevelChanged(PreferenceStore store, int lastApiLevel, int apiLevel) {
        applyDeviceDefaults(store);
    }

    public static void applyDeviceDefaults(PreferenceStore store) {
        // modern is true from API 21 up. On API 19 the store gets use_mode_api false and
        // audio_implementation "0"; on API 21 or later it gets true and "1", stored as strings.
        boolean modern = getApiLevel() >= Build.VERSION_CODES.LOLLIPOP;
        store.putBoolean("use_mode_api", modern);
        store.putString("audio_implementation", modern ? "1" : "0");
    }
}
