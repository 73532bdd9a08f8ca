/*
 * Holds the fields of one call, SMS, chat or notice event, each defaulting to an empty string or
 * -1, and implements Parcelable so it can be passed through an Android Parcel. writeToParcel
 * writes all 27 properties in constructor order, and CREATOR rebuilds an instance by reading them
 * back by position in that same order, so the two lists must always change together.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

data class Custom(
    var action: String = "",//撥打動作
    var callId: String = "",//通話id
    var callerCountryCode: String = "",//來電者國碼
    var callerNumber: String = "",//來電號碼
    var callerName: String = "",//來電名稱
    var callerTelCode: String = "",//來電者區號
    var destCountryCode: String = "",//撥出號碼國碼
    var destNumber: String = "",//撥出號碼
    var destTelCode: String = "",//撥出號碼區號
    var message: String = "",//訊息內容
    var type: String = "",//訊息類型
    var link: String = "",//連結
    var linkType: Int = -1,//連結類型
    var messageId: String = "",//chat messageId
    var msgType: String = "",//chat msgType
    var fromPhone: String = "",//chat 來電號碼
    var fromTelCode: String = "",//chat 來電區號
    var fromNumber: String = "",//chat 來電者號碼
    var toPhone: String = "",//chat 撥出號碼
    var toTelCode: String = "",//chat 撥出區號
    var toNumber: String = "",//chat 撥出者號碼
    var text: String = "",//chat 訊息內容
    var media: String = "",//chat 媒體
    var time: String = "",//chat 訊息時間
    var smsId: Long = -1,//sms id
    var isSystemNotice: String = "",//是否為系統通知
    var isVoiceMail: String = ""//是否為語音訊息
) : Parcelable {

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written strictly in constructor order with no names or tags, so inserting or
     * moving a field shifts every read after it in createFromParcel. Only linkType (13th) and
     * smsId (25th) use writeInt and writeLong. flags is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)
        out.writeString(callId)
        out.writeString(callerCountryCode)
        out.writeString(callerNumber)
        out.writeString(callerName)
        out.writeString(callerTelCode)
        out.writeString(destCountryCode)
        out.writeString(destNumber)
        out.writeString(destTelCode)
        out.writeString(message)
        out.writeString(type)
        out.writeString(link)
        out.writeInt(linkType)
        out.writeString(messageId)
        out.writeString(msgType)
        out.writeString(fromPhone)
        out.writeString(fromTelCode)
        out.writeString(fromNumber)
        out.writeString(toPhone)
        out.writeString(toTelCode)
        out.writeString(toNumber)
        out.writeString(text)
        out.writeString(media)
        out.writeString(time)
        out.writeLong(smsId)
        out.writeString(isSystemNotice)
        out.writeString(isVoiceMail)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Custom> = object : Parcelable.Creator<Custom> {
            // Arguments are positional and must match writeToParcel's order. Each string is cast
            // with as String, so a null in the parcel would throw. writeToParcel never writes
            // null, because every String property is non-null.
            override fun createFromParcel(parcel: Parcel): Custom {
                return Custom(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readInt(),
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readString() as String
                )
            }

            // Returns an array of the requested size with every slot null, for Parcel to fill when
            // it reads typed arrays.
            override fun newArray(size: Int): Array<Custom?> {
                return arrayOfNulls(size)
            }

        }
    }

}
