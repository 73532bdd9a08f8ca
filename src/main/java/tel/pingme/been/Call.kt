/*
 * Holds one call record as eighteen mutable fields, each defaulting to an empty string or zero, so
 * a Call can be built with no arguments.
 */
package tel.pingme.been

/**
 * The data class derives equality, hashCode and copy from all eighteen fields.
 */
data class Call(
                var _id: String="",
                var _rev: String="",
                var accessNum: String="",
                var accountId: String="",
                var bilingTime: String="",
                var billingDuration: Int=0,
                var charge: Float=0.toFloat(),
                var country: String="",
                var destNum: String="",
                var direction: String="",
                var duration: Int=0,
                var endTime: String="",
                var srcNum: String="",
                var startTime: String="",
                var tariffId: Int=0,
                var destCountryCode: String="",
                var srcCountryCode: String="",
                var type: Int=0)
