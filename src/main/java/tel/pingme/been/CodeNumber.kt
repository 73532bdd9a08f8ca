/*
 * Holds one number entry's billing and labelling fields as mutable properties on top of BaseVO.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

/**
 * Every field has a default, so the class can be built with no arguments; numberType starts at 1
 * and subStatus at 0.
 */
data class CodeNumber(
    var app: String = "",
    var codeRate: String = "",
    var monthRent: String = "",
    var name: String = "",
    var nextPaymentDate: String = "",
    var phone: String = "",
    var telCode: String = "",
    var subRent: String = "",
    var subStatus: Int = 0,
    var numberType: Int = 1,
    var code: String = "",
    var numberName: String = "",
    var notes: String = "",
) : BaseVO()
