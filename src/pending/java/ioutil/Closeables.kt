/*
 * Closes a possibly null Closeable; without an earlier error, close failures propagate, otherwise
 * they are attached to that error as suppressed and swallowed.
 */
package ioutil

import java.io.Closeable
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import exceptions.ExceptionUtils

object Closeables {
 @JvmStatic
 @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
 fun closeSuppressed(closeable: Closeable?, previousError: Throwable?) {
    if (closeable == null) return
    if (previousError == null) closeable.close()
    else try {
     closeable.close()
    } catch (cause: Throwable) {
     ExceptionUtils.addSuppressed(previousError, cause)
    }
 }
}
