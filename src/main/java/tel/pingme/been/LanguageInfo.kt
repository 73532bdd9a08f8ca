/*
 * Mutable holder for a language code and two names; toString prints all three fields.
 */
package tel.pingme.been

class LanguageInfo {
    var code: String=""
    var usName: String=""
    var zhName: String=""
    override fun toString(): String {
        return "code: $code, usName: $usName, zhName: $zhName"
    }
}
