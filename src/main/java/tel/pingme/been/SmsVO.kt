/*
 * Holds one SMS record with its balance, party and display fields, each defaulting to empty, zero
 * or false. Equality and hashing use a key built from the from and to strings plus a free/charged
 * marker, so a record can also be matched against a stored MessageVO. getRoomId joins both
 * parties' codes and phones into a conversation key.
 */
package tel.pingme.been

import tel.pingme.greendao.entry.MessageVO

/**
 * Sms消息对象
 * @property accountId 账号id
 * @property afterBalance 扣费之后
 * @property beforeBalance 扣费之前
 * @property charge 扣费
 * @property date 发送时间
 * @property doc_type 文档类型
 * @property from 发送方
 * @property fromPhone 发送方电话
 * @property fromTelCode 发送方国际代码
 * @property segments 分段
 * @property text 内容
 * @property to 接收方
 * @property toPhone 接收方电话
 * @property direction 消息方向out本人in其他人
 * @property toTelCode 接收方国际代码
 */
data class SmsVO(
    var accountId: String = "",
    var afterBalance: Double = 0.0,
    var beforeBalance: Double = 0.0,
    var charge: Double = 0.0,
    var date: String = "",
    var doc_type: String = "",
    var from: String = "", // 如果direction是out说明来自本人,如果direction是in说明来自其他人
    var fromPhone: String = "",
    var fromTelCode: String = "",
    var otherFullNumber: String = "",
    var segments: Int = 0,
    var text: String = "",
    var media: String = "",
    var to: String = "",
    var toPhone: String = "",
    var direction: String = "in", // out 我发送的消息 in 我收到的消息
    var toTelCode: String = "",
    var ownFullNumber:String = "",
    var smsId: String = "",
    var isSystemNotice: String = "",
    var newMessageCount:Int = 0, // 新消息数量
    var isFree: Boolean = false,
    var contactName: String = "",
    var type: String = "sms",
    var highlightTarget: String = "",
    var highlightText: String = ""
) {

    /**
     * Builds a key of the form from@marker+to on each side, where the marker is F when free and C
     * otherwise. Against another SmsVO, the marker comes from this object for both keys, so only
     * from and to decide the result.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SmsVO) {
            val free = if (isFree) "F" else "C"
            return "${other.from}@$free${other.to}" == "${from}@$free${to}"
        }
        // For a MessageVO the other key joins telCode and number on each end, with the marker from
        // other.isFree used on both sides; e.g. fromTelCode 1, fromNumber 555, toTelCode 44,
        // toNumber 777, not free gives 1555@C44777, which matches only if from is 1555 and to is
        // 44777.
        if (other is MessageVO) {
            val free = if (other.isFree) "F" else "C"
            return "${other.fromTelCode}${other.fromNumber}@$free${other.toTelCode}${other.toNumber}" == "${from}@$free${to}"
        }
        // Any other type, including null, is never equal.
        return false
    }

    /**
     * Joins the two parties as prefix plus phone around _SMS_. Only a direction of exactly out
     * puts the to fields first; any other value puts the from fields first. E.g. direction in,
     * fromTelCode 1, fromPhone 555, toTelCode 44, toPhone 777 gives 1555_SMS_44777.
     */
    fun getRoomId(): String {
        val myPrefix: String
        val myPhone: String
        val otherPrefix: String
        val otherPhone: String
        if (direction == "out") {
            myPrefix = toTelCode
            myPhone = toPhone
            otherPrefix = fromTelCode
            otherPhone = fromPhone
        } else {
            myPrefix = fromTelCode
            myPhone = fromPhone
            otherPrefix = toTelCode
            otherPhone = toPhone
        }
        return "${myPrefix}${myPhone}_SMS_${otherPrefix}${otherPhone}"
    }

    /**
     * Hashes a from@+to key like the one equals builds, leaving out the marker, since equals
     * lets only from and to decide the result.
     */
    override fun hashCode(): Int {
        return "$from@$to".hashCode()
    }

}
