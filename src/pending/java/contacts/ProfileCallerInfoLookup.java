/*
 * Reads the device owner's profile row from the contacts provider and copies its name, id, photo
 * id and photo URI into a new CallerInfo. A CallerInfo is always returned. When the cursor is null
 * or empty it keeps its default field values. Any exception while reading is logged and swallowed,
 * and the cursor is closed in every case.
 */
package contacts;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import logging.Logger;
import tel.pingme.been.CallerInfo;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ProfileCallerInfoLookup extends LegacyCallerInfoLookup {

    @Override
    public CallerInfo queryProfileCallerInfo(Context context) {
        CallerInfo info = new CallerInfo();

        String[] projection = new String[]{ContactsContract.Profile._ID, ContactsContract.Profile.DISPLAY_NAME, ContactsContract.Profile.PHOTO_ID,
                ContactsContract.Profile.PHOTO_URI};

        // The resolver can return a null cursor, and in that case nothing is filled in.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read; any further rows are ignored.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    // Copying the row into ContentValues lets each column be tested by key and
                    // read with typed getters.
                    DatabaseUtils.cursorRowToContentValues(cursor, values);

                    // This flag is set before the fields are read, so if a later step throws, the
                    // result still reports an existing contact with only some fields filled.
                    info.contactExists = true;

                    if (values.containsKey(ContactsContract.Profile.DISPLAY_NAME)) {
                        info.name = values.getAsString(ContactsContract.Profile.DISPLAY_NAME);
                    }

                    if (values.containsKey(ContactsContract.Profile._ID)) {
                        info.personId = values.getAsLong(ContactsContract.Profile._ID);
                        // Builds the URI from the Contacts table, so an id of 42 gives
                        // Contacts.CONTENT_URI followed by "/42".
                        info.contactContentUri = ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI, info.personId);
                    }
                    if (values.containsKey(ContactsContract.Profile.PHOTO_ID)) {
                        Long id = values.getAsLong(ContactsContract.Profile.PHOTO_ID);
                        // A null PHOTO_ID means the profile has no photo, so photoId keeps its
                        // default.
                        if (id != null) {
                            info.photoId = id;
                        }
                    }
                    if (values.containsKey(ContactsContract.Profile.PHOTO_URI)) {
                        String uri = values.getAsString(ContactsContract.Profile.PHOTO_URI);
                        // A null or empty URI string is skipped, so Uri.parse is never called on
                        // it.
                        if (!TextUtils.isEmpty(uri)) {
                            info.photoUri = Uri.parse(uri);
                        }
                    }

                    // An empty display name is turned into null, so callers only need to test for
                    // null.
                    if (info.name != null && info.name.length() == 0) {
                        info.name = null;
                    }
                }
            } catch (Exception e) {
                // The partly filled info is still returned after the exception is logged.
                Logger.d("ContactsUtils14",
                        "Exception while retrieving cursor infos", e);
            } finally {
                cursor.close();
            }
        }

        return info;
    }
}
