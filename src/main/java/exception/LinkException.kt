/*
 * ApiException with message and code plus an attached SmsIdVO result.
 */
package exception

import tel.pingme.been.SmsIdVO

class LinkException(message: String?, code: Int, val result: SmsIdVO) : ApiException(message, code)
