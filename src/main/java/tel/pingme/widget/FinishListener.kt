/*
 * Single-method callback interface: onFinish takes no arguments and returns nothing.
 */
package tel.pingme.widget

interface FinishListener {
    fun onFinish()
}
