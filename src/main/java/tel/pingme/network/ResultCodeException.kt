/*
 * Unchecked error carrying a result code and title; errorMessage becomes its message.
 */
package tel.pingme.network

class ResultCodeException(val errorMessage: String = "", val code: Int = 0, val title: String = "") : RuntimeException(errorMessage)
