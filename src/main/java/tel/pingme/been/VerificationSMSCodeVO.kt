/*
 * Pairs a list of Number entries with realNumberIndex, which starts at -1, outside every list
 * index.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class VerificationSMSCodeVO(
        var numbers: MutableList<Number> = mutableListOf(),
        var realNumberIndex: Int = -1
) : BaseVO()
