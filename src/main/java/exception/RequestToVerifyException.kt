/*
 * ApiException with a RequestToVerifyVO result attached to the message and code.
 */
package exception

import tel.pingme.been.RequestToVerifyVO

class RequestToVerifyException(message: String?, code: Int, val result: RequestToVerifyVO) : ApiException(message, code)
