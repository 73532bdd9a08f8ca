/*
 * Carries a single tip string, which defaults to empty.
 */
package tel.pingme.been

data class SendCallbackVO(
        var tip: String = ""
)
