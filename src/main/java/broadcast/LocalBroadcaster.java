/*
 * Subclass of BroadcastSender with a private constructor and no added behaviour.
 */
package broadcast;

public final class LocalBroadcaster extends BroadcastSender {
    private LocalBroadcaster() {
    }
}
