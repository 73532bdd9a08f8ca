/*
 * Wraps a registration response whose only field, result, is declared as Void.
 */
package tel.pingme.been

data class RegisterVO(
    var result: Void
)
