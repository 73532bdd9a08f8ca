/*
 * Holds one payment record as mutable fields, each with a default, so an instance can be built
 * with no arguments; only purchaseType starts non-empty, as "recharge".
 */
package tel.pingme.been

/**
 * As a data class, equals and copy cover all listed properties, so records differ if any one field
 * differs.
 */
data class Payment(
    var _id: String = "",
    var _rev: String = "",
    var accountId: String = "",
    var afterRecharge: Double = 0.0,
    var amount: Float = 0f,
    var beforeRecharge: Double = 0.0,
    var clientTag: String = "",
    var confirmDate: String = "",
    var creationDate: String = "",
    var deviceType: String = "",
    var formIp: String = "",
    var gifts: Float = 0f,
    var identity: String = "",
    var isUserFirstPay: String = "",
    var node: String = "",
    var operationResult: String = "",
    var productId: String = "",
    var purchaseMethod: String = "",
    var purchaseType: String = "recharge"
)
