/*
 * Pairs a verifyid with a url, both empty strings by default.
 */
package tel.pingme.been

data class RequestToVerifyVO(
        var verifyid: String="",
        var url: String=""
)
