/*
 * Carries a mutable list of PaymentMethod entries, empty by default.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class PaymentMethodsVO(
    var paymentMethods: MutableList<PaymentMethod> = ArrayList()
): BaseVO()
