/*
 * Wraps a list of Subscription records with a totalRows count, which is stored apart from the
 * list's own size.
 */
package tel.pingme.been

data class SubscriptionVO(
        var list: List<Subscription> = ArrayList(),
        var totalRows: Int = 0
)
