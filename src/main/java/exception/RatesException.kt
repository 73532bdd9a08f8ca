/*
 * ApiException holding a QRatesVO; result is a getter returning the same object as qRatesVO.
 */
package exception

import tel.pingme.been.QRatesVO

class RatesException(message: String?, code: Int, val qRatesVO: QRatesVO) : ApiException(message, code) {
    val result: QRatesVO get() = qRatesVO
}
