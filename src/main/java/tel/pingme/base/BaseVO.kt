/*
 * Serializable base holder whose status integers default to zero, with an empty link.
 */
package tel.pingme.base

import java.io.Serializable

open class BaseVO : Serializable {
    var kycStatus: Int = 0
    var useCaseStatus: Int = 0
    var profileStatus: Int = 0
    var link: String = ""
}
