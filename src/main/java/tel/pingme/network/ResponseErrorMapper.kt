/*
 * Turns a wrapped API response into its result or a typed exception. A zero retcode returns the
 * result; every other code throws. Some codes throw a specific exception, but only when the result
 * has the expected type; otherwise they fall back to a plain ApiException with message, code and
 * title, so callers can catch specific cases first.
 */
package tel.pingme.network

import android.text.TextUtils
import exception.ApiException
import exception.RatesException
import exception.RequestToVerifyException
import exception.SubscribeException
import tel.pingme.base.ApiResponse
import tel.pingme.base.BaseVO
import tel.pingme.been.QRatesVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.been.SubscribeVO

internal object ResponseErrorMapper : Function1<ApiResponse<BaseVO>, BaseVO> {
    override fun invoke(it: ApiResponse<BaseVO>): BaseVO {
        val retcode = it.retcode
        val retmsg = it.retmsg
        val result = it.result
        val rettitle = it.rettitle

        // Codes 300007 and 300008 carry a QRatesVO, which RatesException hands to the caller.
        if (retcode == 300007 || retcode == 300008) {
            if (result is QRatesVO) {
                throw RatesException(retmsg, retcode, result)
            } else {
                throw ApiException(retmsg, retcode, rettitle)
            }
        } else if (retcode == 100023) {
            // Code 100023 throws SubscribeException only when the result is a SubscribeVO.
            if (result is SubscribeVO) {
                throw SubscribeException(retmsg, retcode, result)
            } else {
                throw ApiException(retmsg, retcode, rettitle)
            }
        } else if (retcode == 100020 || retcode == 300004) {
            // Codes 100020 and 300004 need both a RequestToVerifyVO and a non-empty url; a missing
            // url falls back to ApiException.
            val verifyVO = (result as Any?) as? RequestToVerifyVO
            if (verifyVO != null && !TextUtils.isEmpty(verifyVO.url)) {
                throw RequestToVerifyException(retmsg, retcode, verifyVO)
            } else {
                throw ApiException(retmsg, retcode, rettitle)
            }
        } else if (retcode == 0) {
            return result
        } else {
            // All other nonzero codes copy the result's kyc, use case and profile statuses, when a
            // result is present, onto the exception.
            val apiException = ApiException(retmsg, retcode, rettitle)
            if ((result as Any?) != null) {
                apiException.kycStatus = it.result.kycStatus
                apiException.useCaseStatus = it.result.useCaseStatus
                apiException.profileStatus = it.result.profileStatus
                // Only code 300030 also carries the result's link as the exception argument.
                if (retcode == 300030)
                    apiException.arg = it.result.link
            }
            throw apiException
        }
    }
}
