/*
 * Unchecked exception; the message defaults to empty when none is passed.
 */
package exception

class SessionExpiredException(message: String? = "") : RuntimeException(message)
