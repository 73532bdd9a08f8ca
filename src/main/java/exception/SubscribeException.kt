/*
 * ApiException bundling a SubscribeVO result with the message and return code.
 */
package exception

import tel.pingme.been.SubscribeVO

class SubscribeException(message: String?, code: Int, val result: SubscribeVO) : ApiException(message, code)
