/*
 * Wraps a required order id in a BaseVO subclass.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class OrderIDVO(var orderId:String ):BaseVO()
