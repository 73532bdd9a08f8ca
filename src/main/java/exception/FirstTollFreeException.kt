/*
 * ApiException that also carries an SmsIdVO result alongside the message and code.
 */
package exception

import tel.pingme.been.SmsIdVO

class FirstTollFreeException(message: String?, code: Int, val result: SmsIdVO) : ApiException(message, code)
