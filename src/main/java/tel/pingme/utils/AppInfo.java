package tel.pingme.utils;

public final class AppInfo {
    public static String getAppName() {
        return "PingMeApp";
    }
}
