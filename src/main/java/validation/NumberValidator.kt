/*
 * True only for non-null, non-empty text; any characters pass.
 */
package validation

object NumberValidator {
    @JvmStatic
    fun isValidNumber(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
