/*
 * Holds one subscription record with its account, charge, date, phone, type and planId; strings
 * default to empty, type to 0 and charge to 0.0.
 */
package tel.pingme.been

data class Subscription(
        var _id: String = "",
        var _rev: String = "",
        var accountId: String = "",
        var charge: Double = 0.toDouble(),
        var date: String= "",
        var doc_type: String="",
        var phone: String="",
        var telCode: String="",
        var type: Int=0,
        var planId: String=""
)
