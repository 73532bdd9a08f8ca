/*
 * Unchecked exception with no message, cause or extra fields.
 */
package tel.pingme.network

class ApiException : RuntimeException()
