// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): d_2, this app's package information.
package com.blankj.utilcode.util;

public final class d_2 {
    public static AppInfo a() {
        try {
            return new AppInfo(Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    public static final class AppInfo {
        private final int versionCode;

        AppInfo(int versionCode) { this.versionCode = versionCode; }

        public int g() { return versionCode; }
    }
}
