/*
 * Saves a short stack summary of any uncaught exception to UserSettingsPrefs, then hands the
 * exception to the handler that was installed before it. Getting the singleton through getInstance
 * runs init, which installs it as the default handler. BaseInitializer.uploadCrashReport later
 * reads and uploads the saved text.
 */
package app.country

import app.message.UserSettingsPrefs
import tel.pingme.utils.FormatUtils

/**
 * 捕获crash错误异常，并保存崩溃日志。
 *
 */
class CrashHandler : Thread.UncaughtExceptionHandler {
    /* 默认的handler
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler?

    companion object {

        private var instance: CrashHandler? = null

        val getInstance: CrashHandler?
            get() {
                if (instance == null) {
                    synchronized(CrashHandler::class.java) {
                        if (instance == null) {
                            instance = CrashHandler()
                        }
                    }
                }
                return instance
            }

        // Builds the message, or an empty string if it is blank, then one line per frame from
        // index 0 to n. Example: with 10 frames, n is 6 and indices 0 to 6 give seven lines. With
        // 3 frames, n is 3, i runs 3 to 0, and index 3 is skipped by the size check, leaving three
        // lines.
        fun formatStackTrace(e: Throwable): String {
            val stackTrace = e.stackTrace
            val p = 6;
            val n = if (stackTrace.size > p) p else stackTrace.size
            val errorMsg = if (FormatUtils.helper.isBlank(e.message)) {
                ""
            } else e.message
            val buffer = StringBuffer(errorMsg)
            buffer.append("\n")
            var i = n
            while (i >= 0) {

                if (n - i < stackTrace.size) buffer.append(
                    String.format(
                        "%s.%s  (%s:%d)",
                        stackTrace[n - i].className,
                        stackTrace[n - i].methodName,
                        stackTrace[n - i].fileName,
                        stackTrace[n - i].lineNumber
                    )
                ).append("\n")
                --i
            }
            return buffer.toString()
        }
    }

    init {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


    /**
     * The log is written before delegating, because the previous default handler normally ends the
     * process.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        UserSettingsPrefs.instance.setAppLastCrash(formatStackTrace(e))

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e)
        }
    }
}
