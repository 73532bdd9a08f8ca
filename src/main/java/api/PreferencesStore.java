/*
 * Reads single preference values from a content provider. Each key is appended to a base URI and
 * queried, with the Java type's class name passed as the selection. The value is taken from column
 * 1 of the first row, and the caller's default is used when no cursor comes back or the stored
 * value is missing.
 */
package api;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PreferencesStore {

    public final static Uri preferencesUri;

    static {
        Uri.parse("content://tel.pingme.prefs/preferences");
        preferencesUri = Uri.parse("content://tel.pingme.prefs/preferences/");
        Uri.parse("content://tel.pingme.prefs/raz");
    }

    /**
     * Joins the first two slash-separated parts of the codec with the layer. For example, codec
     * "ABC/16000" with layer "x" gives "codec_abc_16000_x". A codec with no slash gives null.
     */
    public static String buildCodecKey(String codec, String layer) {
        String[] codecBits = codec.split("/");
        if (codecBits.length >= 2) {
            return "codec_" + codecBits[0].toLowerCase() + "_" + codecBits[1] + "_" + layer;
        }
        return null;
    }

    private static Uri buildUri(String key) {
        return Uri.withAppendedPath(preferencesUri, key);
    }

    public static Boolean getBoolean(Context context, String key) {
        return getBooleanOrDefault(context, key, null);
    }

    public static Boolean getBooleanOrDefault(Context context, String key, Boolean defaultValue) {
        Uri uri = buildUri(key);
        ContentResolver contentResolver = context.getContentResolver();

        // Booleans are requested by passing the Boolean class name as the selection string. The
        // provider returns the value as an integer.
        Cursor c = contentResolver.query(uri, null, Boolean.class.getName(), null, null);
        Boolean value = defaultValue;

        if (c != null) {
            c.moveToFirst();
            // 以 Integer 而非 Boolean 存储
            int stored = c.getInt(1);
            // Negative stored values leave the default in place. Only exactly 1 maps to true; 0 or
            // any other non-negative value maps to false.
            if (stored >= 0) {
                value = stored == 1;
            }
            c.close();
        }
        return value;
    }

    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, null);
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        Uri uri = buildUri(key);
        ContentResolver contentResolver = context.getContentResolver();

        Cursor c = contentResolver.query(uri, null, String.class.getName(), null, null);
        String value = defaultValue;

        if (c != null) {
            c.moveToFirst();
            String stored = c.getString(1);
            // A null column value counts as unset and keeps defaultValue.
            if (stored != null) {
                value = stored;
            }
            c.close();
        }
        return value;
    }
}
