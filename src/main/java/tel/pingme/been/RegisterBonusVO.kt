/*
 * Carries a registration bonus as a string, defaulting to "0".
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class RegisterBonusVO(
    var bonus: String = "0",
): BaseVO()
