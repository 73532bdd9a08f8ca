/*
 * Wraps a list of CodeNumber entries, empty by default, as a BaseVO.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class CodeNumberListVO(
    var numbers: List<CodeNumber> = emptyList(),
) : BaseVO()
