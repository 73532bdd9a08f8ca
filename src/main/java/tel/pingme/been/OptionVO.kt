/*
 * Mutable bag of order and purchase fields, covering amounts, call direction and duration,
 * endpoints, counts and plan details. Each field defaults to empty or zero, so any subset can be
 * set.
 */
package tel.pingme.been

data class OptionVO(
        var amount: Float = 0F, var gift: Float = 0F,
        var purchaseMethod: String = "",
        var direction: String = "",
        var duration: Long = 0L,
        var from:String = "",
        var to:String = "",
        var countryCode:String = "",
        var number:String = "",
        var type : Int = 0,
        var count:String = "" ,
        var successCount:String = "",
        var days: Int = 0,
        var text: String = "",
        var cardType:Int = 1,
        var planCount:Int = 0,
        var validityType:Int = 0,

        var orderId: String = "",
        var adjustBrief: String = "",
       )
