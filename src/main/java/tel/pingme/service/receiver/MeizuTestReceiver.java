/*
 * Push receiver subclass with no members of its own, so it behaves exactly like its parent.
 */
package tel.pingme.service.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
