/*
 * Unchecked exception holding just a message, which may be null.
 */
package exception

class CallFailureException(message: String?) : RuntimeException(message)
