package badge;

import android.app.Application;
import android.app.Notification;

/**
 * The shown implementations either return the given notification or throw to signal that the
 * launcher is not supported.
 */
public interface BadgeHandler {

	/**
	 * 更新Badge
	 *
	 * @param context      application
	 * @param notification 要更新的通知
	 * @param count        要显示的Badge个数
	 * @return 返回notification
	 * @throws Exception badge修改过程中发生了异常
	 */
	Notification updateBadge(Application context, Notification notification, int count) throws Exception;
}
