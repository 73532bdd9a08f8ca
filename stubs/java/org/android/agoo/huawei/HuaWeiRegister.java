// Stand-in for Umeng's Huawei push channel (com.umeng.umsdk:huawei-umengaccs, not served): registers only on a Huawei device, where the token would come from HMS, which this build does not have.
package org.android.agoo.huawei;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {
    public static boolean register(Context context) {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        if (context == null || !(maker.contains("huawei") || maker.contains("honor"))) return false;
        Log.w("HuaWeiRegister", "HMS push is not available in this build");
        return false;
    }
}
