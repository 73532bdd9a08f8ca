/*
 * Lifecycle observer that holds a proximity screen-off wake lock while its owner is resumed. It
 * acquires the lock on ON_RESUME and releases it on ON_PAUSE and ON_DESTROY, and it acts only
 * after being added to an owner's lifecycle.
 */
package tel.pingme.utils

import android.content.Context
import android.os.PowerManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import tel.pingme.init.PingMeApplication

class AudioSensorBinder : LifecycleEventObserver {
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> acquire()
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> release()
            else -> {}
        }
    }

    private fun acquire() {
        val pm = PingMeApplication.mApp.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The lock is created once, and only if the device supports the proximity level; otherwise
        // it stays null and both acquire and release do nothing.
        if (wakeLock == null && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "pingme:proximity")
        }
        // The isHeld check stops a second resume from taking the lock twice. The timeout of
        // 60*60*1000 = 3,600,000 ms is one hour, after which the lock ends even without a release.
        wakeLock?.takeIf { !it.isHeld }?.acquire(60 * 60 * 1000L)
    }

    private fun release() {
        // Releasing only a held lock avoids the exception that releasing an unheld wake lock
        // throws.
        wakeLock?.takeIf { it.isHeld }?.release()
    }
}
