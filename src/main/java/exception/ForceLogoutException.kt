/*
 * Unchecked exception whose message defaults to an empty string when omitted.
 */
package exception

class ForceLogoutException(message: String? = "") : RuntimeException(message)
