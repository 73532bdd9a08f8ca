/*
 * Static text and telephony helpers. checkPhoneDevice fills shared static state lazily on its
 * first call. It asks TelephonyManager for a phone type, queries activities for a sample call
 * intent made by buildDialIntent, and then sets a flag so later calls return the stored answer.
 */
package tel.pingme.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public final class PhoneUtils {
    private static boolean isPhoneDevice;
    /**
     * Stays false until initPhoneState completes; until then isPhoneDevice holds its default of
     * false.
     */
    private static boolean phoneInitialized;
    private static List<ResolveInfo> callActivities;


    /**
     * Return immediately an estimation of state
     */
    public static boolean isBlank(CharSequence s) {
        // Whitespace-only text such as "  " counts as blank, the same as null.
        return s == null || s.toString().trim().isEmpty();
    }

    public static String capitalize(String s) {
        // Null and empty strings are returned unchanged; "abc" becomes "Abc".
        return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static boolean checkPhoneDevice(Context context) {
        // Only the first call does the lookup; later calls reuse the stored result even when given
        // a different context.
        if (!phoneInitialized) {
            initPhoneState(context);
        }
        return isPhoneDevice;
    }

    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER | PackageManager.MATCH_DEFAULT_ONLY);
        } catch (NullPointerException npe) {
            // A NullPointerException raised during the query yields an empty list instead of
            // propagating to the caller.
            return new ArrayList();
        }
    }

    public static Intent buildDialIntent(String number) {
        Intent intent = new Intent("android.intent.action.CALL_PRIVILEGED");
        Uri.Builder uriBuilder = new Uri.Builder();
        // appendPath encodes the number as a URI path segment under the tel scheme.
        uriBuilder.scheme("tel").appendPath(number);
        intent.setData(uriBuilder.build());
        return intent;
    }

    private static void initPhoneState(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // If the telephony service is unavailable, isPhoneDevice keeps its previous value,
            // which is false on the first run.
            isPhoneDevice = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        }
        Intent callIntent = buildDialIntent("123");
        callActivities = queryActivities(context, callIntent);

        context
                .getPackageManager()
                .resolveActivity(callIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        phoneInitialized = true;
    }
}
