/*
 * Shared () -> Unit function object whose invocation does nothing.
 */
package tel.pingme.ui.activity

internal object NoOpClosure : () -> Unit {

    override fun invoke() {}
}
