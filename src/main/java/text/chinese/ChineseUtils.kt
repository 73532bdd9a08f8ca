/*
 * Static helpers for text and locale checks: a CJK character-range test, ASCII letter and
 * signed-integer checks, and a mapping of the default locale to tags such as zh-CN or pt-BR that
 * isChineseLocale builds on.
 */
package text.chinese

import java.util.Locale
import java.util.regex.Pattern
import s2.b_2

class ChineseUtils {

    companion object {
        fun isChineseChar(char: Char): Boolean {
            // Only U+4E00 through U+9FA5 count, so CJK punctuation and extension ideographs return
            // false.
            return char.toString().matches("[\\u4E00-\\u9FA5]+".toRegex())
        }

        fun getLocaleLanguage(): String {
            val locale = Locale.getDefault()
            var language = locale.language
            val nation = locale.country.lowercase(Locale.getDefault())
            // Other Chinese regions and other languages fall through with the bare language code,
            // e.g. zh_SG gives zh and fr_FR gives fr, while zh_HK gives zh-TW.
            if ("zh" == language) {
                if ("cn" == nation) {
                    language = "zh-CN"
                } else if ("tw" == nation || "hk" == nation || "mo" == nation) {
                    language = "zh-TW"
                }
            } else if ("pt" == language) {
                if ("br" == nation) {
                    language = "pt-BR"
                } else if ("pt" == nation) {
                    language = "pt-PT"
                }
            }
            return language
        }
        fun toPinyin2(inputString: String):String{
          return  b_2.e(inputString,"")
        }
        fun isChineseLocale(): Boolean {
            val language = getLocaleLanguage()
            return "zh-CN" == language.trim { it <= ' ' } ||
                    "zh-TW" == language.trim { it <= ' ' }
        }

        fun containsLetter(str: String): Boolean {
            str.forEach { ch ->
                if (ch in 'a'..'z' || ch in 'A'..'Z') return true
            }
            return false
        }

        fun isInteger(str: String): Boolean {
            // matches() needs the whole string, so -12 passes while +5, 1.0 and the empty string
            // fail.
            val pattern: Pattern = Pattern.compile("^-?[0-9]+");
            return pattern.matcher(str).matches()
        }

        fun isLetter(c: Char): Boolean {
            return c in 'a'..'z' || c in 'A'..'Z'
        }
    }

}
