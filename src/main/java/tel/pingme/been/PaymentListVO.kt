/*
 * Pairs a list of Payment records with a row count, defaulting to empty and zero.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class PaymentListVO(
    var paymentList: List<Payment> = ArrayList(),
    var totalRows: Int = 0
): BaseVO()
