/*
 * True only for non-null, non-empty text; content is not checked.
 */
package validation

object Validator {
    @JvmStatic
    fun isValidCallPin(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
