/*
 * NetworkException built with the parent defaults: empty message and returnCode -1.
 */
package exception

class NoNetworkException : NetworkException()
