/*
 * Runtime exception that carries an error message and a numeric code; they default to empty and
 * zero.
 */
package app.repository2

class ResultException(val errorMessage: String = "", val code: Int = 0) : RuntimeException(errorMessage)
