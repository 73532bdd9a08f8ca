/*
 * Static forwarders to Logger: a goes to debug, c and e to error, m to warn.
 */
package f7;

import logging.Logger;

public final class d_2 {
    private d_2() {
    }

    public static void a(Object message) { Logger.debug(message); }

    public static void c(Object message) { Logger.error(message); }

    public static void e(Object message) { Logger.error(message); }

    public static void m(Object message) { Logger.warn(message); }
}
