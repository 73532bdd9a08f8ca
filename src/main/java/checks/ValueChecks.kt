/*
 * Reports whether a string is neither null nor empty; blank strings still count as values.
 */
package checks

object ValueChecks {
    fun hasValue(value: String?): Boolean = !value.isNullOrEmpty()
}
