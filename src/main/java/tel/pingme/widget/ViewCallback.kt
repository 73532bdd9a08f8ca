/*
 * Functional interface, usable as a Kotlin lambda, that receives a possibly null View on click.
 */
package tel.pingme.widget

import android.view.View

fun interface ViewCallback {
    fun onClick(view: View?)
}
