/*
 * True only for non-null, non-empty text; whitespace-only text passes.
 */
package validation

object InputValidator {
    @JvmStatic
    fun isSearchable(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
