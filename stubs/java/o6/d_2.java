// Stand-in for the AndPermission runtime-permission library (served as com.yanzhenjie:permission, but its request needs its own activity and service and an answered system dialog; obfuscated o6.d_2): b gives the system's label of each permission.
package o6;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    private d_2() {
    }

    public static List<String> b(Context context, String... permissions) {
        PackageManager pm = context.getPackageManager();
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            try {
                name = pm.getPermissionInfo(p, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                name = p.substring(p.lastIndexOf('.') + 1);
            }
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }
}
