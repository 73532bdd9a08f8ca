/*
 * Static front end over android.util.Log: every level method funnels into print, which drops
 * everything when the shared Settings level is NONE and otherwise writes text(args) under the
 * current tag. init changes the tag and returns the one Settings object, so level changes apply
 * process-wide.
 */
package logging;

import android.util.Log;

public final class Logger {

    public static final class Settings {
        private LogLevel logLevel = LogLevel.FULL;

        public LogLevel getLogLevel() {
            return logLevel;
        }

        public Settings setLogLevel(LogLevel level) {
            logLevel = level;
            return this;
        }

        public Settings logLevel(LogLevel level) {
            return setLogLevel(level);
        }

        /**
         * methodCount and hideThreadInfo ignore their input and only return this for chaining.
         */
        public Settings methodCount(int count) {
            return this;
        }

        public Settings hideThreadInfo() {
            return this;
        }
    }

    private static final Settings SETTINGS = new Settings();
    private static String tag = "PingMe";

    private Logger() {
    }

    public static Settings init(String newTag) {
        // A null or empty tag keeps the previous one rather than clearing it.
        if (newTag != null && !newTag.isEmpty()) tag = newTag;
        return SETTINGS;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    static String text(Object... args) {
        if (args == null || args.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        int start = 0;
        // A leading Throwable becomes its stack trace and the message starts at the next argument;
        // text(ex) alone returns just the trace.
        if (args[0] instanceof Throwable) {
            sb.append(Log.getStackTraceString((Throwable) args[0]));
            start = 1;
        }
        if (start < args.length) {
            Object first = args[start];
            Object[] rest = new Object[args.length - start - 1];
            System.arraycopy(args, start + 1, rest, 0, rest.length);
            String body;
            // Formats only when the first item is a String containing '%' and arguments follow:
            // text("id=%d", 5) gives "id=5", while text("x", 1, 2) joins to "x 1 2".
            if (first instanceof String && rest.length > 0 && ((String) first).indexOf('%') >= 0) {
                try {
                    body = String.format((String) first, rest);
                } catch (RuntimeException ex) {
                    body = join(first, rest);
                }
            } else {
                body = join(first, rest);
            }
            // When a trace is present, the message goes first, on its own line above it.
            if (sb.length() > 0) sb.insert(0, body + "\n");
            else sb.append(body);
        }
        return sb.toString();
    }

    private static String join(Object first, Object[] rest) {
        StringBuilder sb = new StringBuilder(String.valueOf(first));
        for (Object o : rest) sb.append(' ').append(o);
        return sb.toString();
    }

    private static void print(int priority, Object... args) {
        if (SETTINGS.logLevel == LogLevel.NONE) return;
        Log.println(priority, tag, text(args));
    }

    public static void v(Object... args) { print(Log.VERBOSE, args); }
    public static void verbose(Object... args) { print(Log.VERBOSE, args); }
    public static void d(Object... args) { print(Log.DEBUG, args); }
    public static void debug(Object... args) { print(Log.DEBUG, args); }
    public static void logDebug(Object... args) { print(Log.DEBUG, args); }
    public static void log(Object... args) { print(Log.DEBUG, args); }
    public static void logFormat(Object... args) { print(Log.DEBUG, args); }
    public static void save(Object... args) { print(Log.DEBUG, args); }
    public static void i(Object... args) { print(Log.INFO, args); }
    public static void info(Object... args) { print(Log.INFO, args); }
    public static void w(Object... args) { print(Log.WARN, args); }
    public static void warn(Object... args) { print(Log.WARN, args); }
    public static void showToast(Object... args) { print(Log.WARN, args); }
    public static void e(Object... args) { print(Log.ERROR, args); }
    public static void a(Object... args) { print(Log.ERROR, args); }
    public static void error(Object... args) { print(Log.ERROR, args); }
    public static void exception(Object... args) { print(Log.ERROR, args); }
    public static void logError(Object... args) { print(Log.ERROR, args); }

    public static void json(String json) {
        if (json == null) {
            d("null json");
            return;
        }
        String s = json.trim();
        try {
            // Pretty-prints with an indent of two when the trimmed text opens with a brace or
            // bracket; malformed JSON, like any other text, is logged trimmed but unformatted.
            if (s.startsWith("{")) s = new org.json.JSONObject(s).toString(2);
            else if (s.startsWith("[")) s = new org.json.JSONArray(s).toString(2);
        } catch (org.json.JSONException ignored) {
        }
        // d receives a single argument, so '%' signs inside the JSON are never treated as format
        // codes.
        d(s);
    }
}
