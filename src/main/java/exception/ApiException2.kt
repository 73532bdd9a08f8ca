/*
 * Sets the inherited link, turning null into empty, and linkType; returnCode stays 0.
 */
package exception

open class ApiException2(message: String?, link: String?, linkType: Int) : ApiException(message) {
    init {
        this.link = link ?: ""
        this.linkType = linkType
    }
}
