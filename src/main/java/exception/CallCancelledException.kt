/*
 * Unchecked exception with no message or cause; only its type signals the condition.
 */
package exception

class CallCancelledException : RuntimeException()
