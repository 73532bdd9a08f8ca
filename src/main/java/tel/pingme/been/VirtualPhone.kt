/*
 * Holds one virtual phone number's plan, rent, payment and status details as a serializable
 * record; every field has a default, and equality depends only on app and phone.
 */
package tel.pingme.been

import java.io.Serializable

data class VirtualPhone(
    var hint: String = "",

    var phone: String = "",

    var telCode: String = "",

    var monthRent: String = "",

    var paymentDate: String = "",

    var planId: String = "",

    var app: String = "",

    var appName: String = "",

    var subRent: String = "",

    var codeRate: String = "",

    var subStatus: Int = -1,

    var numberType: Int = 1,

    var type: String = "",

    var code: String = "",

    var countryCode: String = "",

    var localPlanId: String = "",

    var numberName: String = "",

    var notes: String = "",

    var planType: String = "",

    var nextPaymentDate: String = ""
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 0
    }

    /**
     * Records with the same app and phone are equal even if plan, rent or dates differ; null or
     * any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is VirtualPhone) {
            app == other.app && phone == other.phone
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return 31 * app.hashCode() + phone.hashCode()
    }

}
