/*
 * Data holder for a banner picture URL and a url string.
 */
package tel.pingme.been

data class TMOBannerVO(
    var bannerPicUrl: String = "",
    var url: String = ""
)
