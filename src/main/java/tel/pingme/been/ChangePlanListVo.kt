/*
 * Wraps a list of ChangePlanVO entries as a single value.
 */
package tel.pingme.been

data class ChangePlanListVo(
    val changeList: List<ChangePlanVO>
)
