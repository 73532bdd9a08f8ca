/*
 * Phone number entry with its country code, supplier status, availability flag and type, all
 * defaulted.
 */
package tel.pingme.been

data class Number(
   var phone:String = "",
   var tip: String = "",
   var telCode: String = "",
   var subStatus: Int = 0, // 供应商状态
   var canGetNumber:Boolean = false, //是否可获取号码
   var numberType :Int = 1,     //号码类型
   var numberName: String = "", //号码说明
)
