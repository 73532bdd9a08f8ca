/*
 * Sets a launcher badge count by broadcasting BADGE_COUNT_UPDATE with the count, this package and
 * its launch activity class as extras. The notification is returned unchanged, and applying the
 * count is left to whatever receives that action.
 */
package badge;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

public class BroadcastBadgeHandler implements BadgeHandler {
	@Override
	public Notification updateBadge(Application context, Notification notification, int count)
			throws Exception {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", LauncherInfo.getInstance().getLauncherClassName(context));
		context.sendBroadcast(intent);
		return notification;
	}
}
