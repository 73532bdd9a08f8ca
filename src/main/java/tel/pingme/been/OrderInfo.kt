/*
 * Pairs an order source string with an allow flag, both defaulted.
 */
package tel.pingme.been

data class OrderInfo(
        var source: String = "",
        var isAllow:Boolean = false
)
