/*
 * Records one throwable as suppressed by another, calling Throwable.addSuppressed directly when
 * the SDK level check passes and otherwise deferring to the PlatformSupport implementation.
 */
package app.compat

import platform.PlatformSupport

open class SuppressedExceptionCompat : PlatformSupport() {
    // Android SDK level read by reflection; null when not running on Android or not positive.
    private object SdkVersionHolder {
        /**
         * Kept in an object, so the reflective lookup runs once, on first access.
         */
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        // A null sdkInt, as when not on Android, counts as meeting any level, so the direct call
        // is taken.
        return SdkVersionHolder.sdkInt?.let { it >= version } ?: run { true }
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
