/*
 * Data holder pairing a guide URL with a default VerificationCodeInfo.
 */
package tel.pingme.been

data class ApiManagementVO(
    var guideUrl: String = "",
    var verificationCodeInfo: VerificationCodeInfo = VerificationCodeInfo()
)
