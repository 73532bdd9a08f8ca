/*
 * Badge handler that always throws, so a vivo device never gets a notification back from it.
 */
package badge;

import android.app.Application;
import android.app.Notification;

public class VivoBadgeHandler implements BadgeHandler {

	@Override
	public Notification updateBadge(Application context, Notification notification, int count)
			throws Exception {
		throw new Exception("not support : vivo");
	}
}
