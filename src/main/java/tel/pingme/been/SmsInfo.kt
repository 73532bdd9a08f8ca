/*
 * Holds one SMS record whose identity rests on smsId alone, so two records with different charge,
 * date or text still count as equal.
 */
package tel.pingme.been

import tel.pingme.greendao.entry.MessageVO

data class SmsInfo(var charge: Double = 0.toDouble(),
                   var date: String = "",
                   var text: String = "",
                   var smsId: String = "")

{

    override fun equals(other: Any?): Boolean {
        if(other is SmsInfo)
        {
            return other.smsId==smsId
        }
        else if (other is MessageVO)
        {
            // A MessageVO also matches when its msgId equals this smsId.
            return other.msgId==smsId
        }
       return false
    }

    override fun hashCode(): Int {
        return smsId.hashCode()
    }

}
