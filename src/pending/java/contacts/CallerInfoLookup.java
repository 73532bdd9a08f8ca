package contacts;

import android.content.Context;
import android.os.Build;

import tel.pingme.been.CallerInfo;
import tel.pingme.utils.DeviceVersion;

/**
 * Looks up caller information in the device's contacts.
 */
public abstract class CallerInfoLookup {

    private static CallerInfoLookup instance;

    protected CallerInfoLookup() {
    }

    /**
     * Query by phone number.
     */
    public abstract CallerInfo queryCallerInfoByNumber(Context context, String number);

    public abstract CallerInfo queryProfileCallerInfo(Context context);


    public abstract CallerInfo queryCallerInfo(Context context, String contactLookupUriString);

    /**
     * Factory to get the best {@link CallerInfoLookup} mechanism based on platform.
     */
    public static CallerInfoLookup getInstance() {
        // Created on the first call and cached. Versions are checked newest first, so
        // ICE_CREAM_SANDWICH and later get ProfileCallerInfoLookup and anything before ECLAIR gets
        // the fallback.
        if (instance == null) {

            if (DeviceVersion.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                instance = new ProfileCallerInfoLookup();

            } else if (DeviceVersion.isAtLeast(Build.VERSION_CODES.ECLAIR)) {
                instance = new LegacyCallerInfoLookup();

            } else {
                instance = new FallbackCallerInfoLookup();
            }
        }
        return instance;
    }

}
