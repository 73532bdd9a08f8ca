/*
 * Sets the badge count by calling setMessageCount on the notification's extraNotification object
 * through reflection, then returns the same notification, changed in place. A null notification is
 * rejected. A missing field or method surfaces as the reflective exception through throws
 * Exception.
 */
package badge;

import android.app.Application;
import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XiaomiBadgeHandler implements BadgeHandler {
	@Override
	public Notification updateBadge(Application context, Notification notification, int count)
			throws Exception {
		if (notification == null) {
			throw new Exception("Xiaomi phones must send notification");
		} else {
			Field field = notification.getClass().getDeclaredField("extraNotification");
			Object extraNotification = field.get(notification);
			Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
			method.invoke(extraNotification, count);
		}
		return notification;
	}

}
