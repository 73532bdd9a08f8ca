/*
 * Gives the terms and privacy URLs from FormatUtils, through properties with @JvmName getters or
 * plain functions.
 */
package tel.pingme.utils

object WebUrls {
    val termsUrl: String @JvmName("termsUrl") get() = getTermsUrl()

    val privacyUrl: String @JvmName("privacyUrl") get() = getPrivacyUrl()

    fun getTermsUrl(): String = FormatUtils.getTermsUrl()

    fun getPrivacyUrl(): String = FormatUtils.getPrivacyPolicyUrl()
}
