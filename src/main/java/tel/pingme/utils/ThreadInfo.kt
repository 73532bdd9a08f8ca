/*
 * isMainThread compares the calling thread's Looper with the main one; describe and current return
 * the thread's name.
 */
package tel.pingme.utils

import android.os.Looper

object ThreadInfo {
    val instance: ThreadInfo get() = this

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun describe(): String = Thread.currentThread().name

    fun current(): String = describe()
}
