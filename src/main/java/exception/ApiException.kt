/*
 * Open unchecked exception with a mutable returnCode and a title; the status, arg and link fields
 * start at 0 or empty and stay writable.
 */
package exception

open class ApiException @JvmOverloads constructor(
    message: String?,
    var returnCode: Int = 0,
    val returnTitle: String? = ""
) : RuntimeException(message) {
    var kycStatus: Int = 0
    var useCaseStatus: Int = 0
    var profileStatus: Int = 0
    var buttonStatus: Int = 0
    var arg: String = ""
    var link: String = ""
    var linkType: Int = 0
}
