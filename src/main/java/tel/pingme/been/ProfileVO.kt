/*
 * Carries a user's expiry date, balance, three Int status fields and contact and address details
 * as one Serializable value, with a default for every field.
 */
package tel.pingme.been

import java.io.Serializable

data class ProfileVO(
    var expireDate: String = "",
    var balance: Float = -0.0112f,
    var vipStatus: Int = 0,
    var phone: String = "",
    var email: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var address: String = "",
    var city: String = "",
    var province: String = "",
    var country: String = "",
    var regionCode: String = "",
    var postalCode: String = "",
    var profileStatus: Int = 0,
    var useCaseStatus: Int = 0
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID stops Java serialization from computing a new one when the
         * class is recompiled.
         */
        private const val serialVersionUID = 1L
    }
}
