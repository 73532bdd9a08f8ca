/*
 * getInstance forwards to BroadcastSender, so it returns the shared base instance, not a
 * LocalBroadcasts.
 */
package broadcast;

import android.content.Context;

public final class LocalBroadcasts extends BroadcastSender {
    private LocalBroadcasts() {
    }

    public static BroadcastSender getInstance(Context context) {
        return BroadcastSender.getInstance(context);
    }
}
