/*
 * Response that carries verification code info, defaulting to a new instance.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class CreateApiVerificationVO(
    var verificationCodeInfo: VerificationCodeInfo =VerificationCodeInfo()
) : BaseVO() {
}
