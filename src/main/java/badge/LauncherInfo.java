/*
 * Lazily created, unsynchronized singleton that gives the class name of this package's launch
 * activity. A package with no launch intent makes getLauncherClassName throw NullPointerException.
 */
package badge;

import android.content.Context;

public class LauncherInfo {

	private static LauncherInfo instance;

	public static LauncherInfo getInstance() {
		if (instance == null) {
			instance = new LauncherInfo();
		}
		return instance;
	}

	public String getLauncherClassName(Context context) {
		return context
				.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName())
				.getComponent()
				.getClassName();
	}

}
