/*
 * Gives a short entry to KeyboardHeightObserver: attach adds an observer to a view, and register
 * or registerSoftInputListener also pass a KeyboardListener, which is a KeyboardHeightCallback.
 */
package tel.pingme.utils

import android.view.View

object KeyboardUtil {
    val watcher: KeyboardUtil get() = this

    interface KeyboardListener : KeyboardHeightObserver.KeyboardHeightCallback

    fun attach(content: View): KeyboardHeightObserver = KeyboardHeightObserver.attach(content)

    fun register(content: View, listener: KeyboardListener): KeyboardHeightObserver =
        KeyboardHeightObserver.attachWithCallback(content, listener)

    fun registerSoftInputListener(content: View, listener: KeyboardListener) = register(content, listener)
}
