/*
 * Data holder pairing a URL with an access token string.
 */
package tel.pingme.been

data class TMOBannerUrlVO(
    var url: String = "",
    var accessToken: String = ""
)
