/*
 * ApiException carrying an AreaCodeTreeVO result together with message and code.
 */
package exception

import tel.pingme.been.AreaCodeTreeVO

class ProfileException(message: String?, code: Int, val result: AreaCodeTreeVO) : ApiException(message, code)
