/*
 * Forwards empty checks, year-month text and the privacy URL to FormatUtils, and country code
 * lookup to util.StringUtils.
 */
package tel.pingme.utils

object DateFormatter {
    fun isEmpty(str: CharSequence?): Boolean = FormatUtils.isEmpty(str)

    fun currentYearMonth(): String = FormatUtils.getCurrentYearMonth()

    fun getTelCode(phone: String, country: String): String = util.StringUtils.getCountryCode(phone, country)

    fun getPrivacyPolicyUrl(): String = FormatUtils.getPrivacyPolicyUrl()
}
