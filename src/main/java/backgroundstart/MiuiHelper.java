/*
 * Detects MIUI and checks the background-activity-start app op through reflection. isMiui rereads
 * the system build.prop on every call. hasBackgroundStartPermission answers false instead of
 * throwing whenever the op cannot be checked.
 */
package backgroundstart;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

public class MiuiHelper {

	private static String TAG = "b";

	private static boolean isManufacturer(String str) {
		return str.equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isMiui() {
		Properties properties = new Properties();
		try {
			properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
		} catch (IOException e) {
			// If build.prop cannot be read, the device counts as MIUI only when Build.MANUFACTURER
			// equals Xiaomi, ignoring case.
			return isManufacturer("Xiaomi");
		}
		// Any one of the three properties is enough; a build.prop with only
		// ro.miui.ui.version.name set yields true.
		return (properties.getProperty("ro.miui.ui.version.code", null) == null && properties.getProperty("ro.miui.ui.version.name", null) == null && properties.getProperty("ro.miui.internal.storage", null) == null) ? false : true;
	}

	public static boolean hasBackgroundStartPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			try {
				// getField sees only public fields, so an AppOpsManager without this constant
				// throws here, and the catch below leads to false.
				Field field = AppOpsManager.class.getField("OP_BACKGROUND_START_ACTIVITY");
				field.setAccessible(true);
				return ((Integer) appOpsManager.getClass().getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, (Integer) field.get(appOpsManager), android.os.Process.myUid(), context.getPackageName())).intValue() == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {
				Log.e(TAG, "not support");
			}
		}
		return false;
	}
}
