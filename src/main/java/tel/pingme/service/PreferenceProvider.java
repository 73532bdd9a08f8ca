/*
 * Serves PreferenceStore values through a ContentProvider on authority "tel.pingme.prefs",
 * matching three URI shapes: the collection, a single key in the last path segment, and "raz".
 * Reads and writes on a single-key URI first choose a value type and then call the matching typed
 * getter or setter. The type comes from the selection, loaded as a class name, or, when the
 * selection is empty, from the default table that holds the key. An update on "raz" resets the
 * store to its defaults. Insert and delete change nothing.
 */
package tel.pingme.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import logging.Logger;

import tel.pingme.utils.PreferenceStore;

public class PreferenceProvider extends ContentProvider {
    /**
     * Maps URIs to codes 1, 2 and 3; a URI that matches none yields -1, which getType rejects and
     * query and update ignore.
     */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(-1);
        URI_MATCHER.addURI("tel.pingme.prefs", "preferences", 1);
        // The * wildcard matches exactly one segment, so ".../preferences/use_video" gives code 2
        // with key "use_video".
        URI_MATCHER.addURI("tel.pingme.prefs", "preferences/*", 2);
        URI_MATCHER.addURI("tel.pingme.prefs", "raz", 3);
    }

    /**
     * Assigned in onCreate, which the framework runs before query or update can use it.
     */
    private PreferenceStore preferences;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Codes 1 and 3 both fall through to the directory type, code 2 returns the item type, and
        // any other code throws.
        int match = URI_MATCHER.match(uri);
        if (match != 1) {
            if (match == 2) {
                return "vnd.android.cursor.item/vnd.pingmeapp.pref";
            }
            if (match != 3) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return "vnd.android.cursor.dir/vnd.pingmeapp.pref";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.preferences = new PreferenceStore(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Object value;
        // For URIs other than code 2 this two-column cursor is returned empty; for code 2 it gets
        // one row, or the method returns null instead.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"name", "value"});
        if (URI_MATCHER.match(uri) == 2) {
            Class cls;
            String lastPathSegment = uri.getLastPathSegment();
            // The selection, when given, carries the class name of the value type
            if (TextUtils.isEmpty(selection)) {
                cls = PreferenceStore.getPreferenceType(lastPathSegment);
            } else {
                try {
                    // A name that cannot be loaded leaves cls null, which falls to the final else
                    // and makes the result null.
                    cls = Class.forName(selection);
                } catch (ClassNotFoundException e) {
                    Logger.error("Impossible to retrieve class from selection");
                    cls = null;
                }
            }
            if (cls == String.class) {
                value = this.preferences.getString(lastPathSegment);
            } else if (cls == Float.class) {
                value = this.preferences.getFloat(lastPathSegment);
            } else if (cls == Boolean.class) {
                Boolean stored = this.preferences.getBoolean(lastPathSegment);
                // Booleans are sent as integers: true becomes 1, false 0, and an unset key outside
                // the boolean table -1, so this branch always yields a row.
                value = stored != null ? stored.booleanValue() ? 1 : 0 : -1;
            } else if (cls == Integer.class) {
                // Reached only when the selection names java.lang.Integer, because
                // getPreferenceType never returns Integer; a null from getInt leads to a null
                // cursor.
                value = this.preferences.getInt(lastPathSegment);
            } else {
                value = null;
            }
            if (value != null) {
                matrixCursor.addRow(new Object[]{lastPathSegment, value});
            } else {
                // Returning null rather than an empty cursor tells the caller no value could be
                // produced.
                matrixCursor = null;
            }
        }
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Code 3 resets the store but still reports 0 rows; code 1 and unmatched URIs write
        // nothing.
        int match = URI_MATCHER.match(uri);
        if (match != 2) {
            if (match == 3) {
                this.preferences.resetToDefaults();
            }
            return 0;
        }
        Class cls;
        String lastPathSegment = uri.getLastPathSegment();
        // Resolves the type the same way as query: a non-empty selection is loaded as a class
        // name, otherwise the key's default table decides.
        if (TextUtils.isEmpty(selection)) {
            cls = PreferenceStore.getPreferenceType(lastPathSegment);
        } else {
            try {
                cls = Class.forName(selection);
            } catch (ClassNotFoundException e) {
                Logger.error("Impossible to retrieve class from selection");
                cls = null;
            }
        }
        if (cls == String.class) {
            this.preferences.putString(lastPathSegment, contentValues.getAsString("value"));
        } else if (cls == Float.class) {
            // getAsFloat and getAsBoolean return null when "value" is absent or cannot be
            // converted, so the caller must supply a usable "value" entry for the unboxing here.
            this.preferences.putFloat(lastPathSegment, contentValues.getAsFloat("value").floatValue());
        } else if (cls == Boolean.class) {
            this.preferences.putBoolean(lastPathSegment, contentValues.getAsBoolean("value").booleanValue());
        } else {
            // Integer has no setter in this chain, so integer-typed and unknown keys report 0 and
            // store nothing.
            return 0;
        }
        // Reports one row for any write, whether or not the stored value changed.
        return 1;
    }
}
