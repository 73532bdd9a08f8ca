/*
 * True only for non-null, non-empty text; whitespace-only text passes.
 */
package validation

object TextValidator {
    @JvmStatic
    fun isValid(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
