/*
 * Supplies one fixed identifying string for the app through a static getter.
 */
package tel.pingme.utils;

/**
 * @Description: 工程TAG
 */
public final class AppTag {

    public static String getAppTag(){
       return "PingMeApp";
    }
}
