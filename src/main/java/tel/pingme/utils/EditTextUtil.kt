/*
 * Gives EditText an extension returning its trimmed text, empty when null.
 */
package tel.pingme.utils

import android.widget.EditText

object EditTextUtil {

    fun EditText.trimmedText(): String {
        return this.text?.toString()?.trim()?.toString() ?: ""
    }

    @JvmName("trimmedTextOf")
    fun trimmedText(editText: EditText): String = editText.trimmedText()

}
