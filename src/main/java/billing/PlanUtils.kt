/*
 * Treats a plan as restorable whenever its id is neither null nor empty.
 */
package billing

object PlanUtils {
    fun isRestorable(planId: String?): Boolean = !planId.isNullOrEmpty()
}
