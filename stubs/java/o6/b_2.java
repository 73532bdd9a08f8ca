// Stand-in for the AndPermission runtime-permission library (served as com.yanzhenjie:permission, but its request needs its own activity and service and an answered system dialog; obfuscated o6.b_2): answers from the current grant state, without a system dialog.
package o6;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Callbacks run inside start itself, before it returns. AndPermission calls back only after its
 * request activity has finished.
 */
public final class b_2 {
    private b_2() {
    }

    public static boolean a(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (!granted(activity, p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }

    public static boolean c(Context context, String... permissions) {
        for (String p : permissions) {
            if (!granted(context, p)) return false;
        }
        return true;
    }

    public static a_3 d(Activity activity) {
        return new a_3(activity);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public interface c_3<T> {
        void a(T data);
    }

    public static final class a_3 {
        private final Activity activity;

        a_3(Activity activity) {
            this.activity = activity;
        }

        public b_3 a() {
            return new b_3(activity);
        }
    }

    public static final class b_3 {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private c_3<List<String>> onGranted;
        private c_3<List<String>> onDenied;

        b_3(Activity activity) {
            this.activity = activity;
        }

        public b_3 c(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public b_3 c(c_3<List<String>> onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public b_3 d(c_3<List<String>> onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public void start() {
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (!granted(activity, p)) denied.add(p);
            }
            if (denied.isEmpty()) {
                if (onGranted != null) onGranted.a(permissions);
            } else if (onDenied != null) {
                onDenied.a(denied);
            }
        }
    }
}
