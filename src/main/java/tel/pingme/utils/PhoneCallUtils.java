/*
 * Answers whether the device has telephony, and builds and resolves call intents. hasTelephony
 * loads the state once through loadCallState, which reads the phone type and resolves a
 * CALL_PRIVILEGED intent from buildCallIntent against the package manager. The results sit in
 * static fields, and later calls return the cached flag without touching the context again.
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

public final class PhoneCallUtils {

    /**
     * Returns the default-category activities matching the intent, with their resolved filters
     * filled in. A NullPointerException from the package manager yields an empty list instead of
     * propagating.
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> rs = null;
        try {
            rs = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        } catch (final NullPointerException e) {
            rs = new ArrayList<ResolveInfo>();
        }
        return rs;
    }

    /**
     * The number becomes one encoded path segment of a tel-scheme URI under the CALL_PRIVILEGED
     * action. The intent is only built here, never started.
     */
    public static Intent buildCallIntent(final String number) {
        final Intent intent = new Intent("android.intent.action.CALL_PRIVILEGED");
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("tel").appendPath(number);
        intent.setData(builder.build());
        return intent;
    }

    private static ResolveInfo defaultCallActivity;

    private static List<ResolveInfo> callActivities;

    /**
     * Set once loadCallState finishes and never reset, so the first context passed in decides the
     * cached values.
     */
    private static boolean loaded;

    private static boolean phoneCapable;

    private static void loadCallState(final Context context) {
        final TelephonyManager manager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        // A null manager leaves phoneCapable false.
        if (manager != null)
            phoneCapable = manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

        // placeholder number, only used to resolve the call activities
        final Intent intent = buildCallIntent("123");
        callActivities = queryActivities(context, intent);
        defaultCallActivity = context.getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        loaded = true;
    }

    public static boolean hasTelephony(final Context context) {
        if (!loaded)
            loadCallState(context);
        return phoneCapable;
    }
}
