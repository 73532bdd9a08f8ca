/*
 * Carries the six text fields of a recharge result and copies them into and out of an Android
 * Parcel. writeToParcel and createFromParcel exchange the strings by position only, so both must
 * list them in the same order.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

data class GoogleRechargeVO(var beforecredit:String = "",
                            var aftercredit:String = "",
                            var amount:String = "",
                            var gift:String = "",
                            var transactionId:String = "",
                            var hint:String = ""):Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the strings in declaration order. A new or reordered field must sit at the same
     * position in createFromParcel, or values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(beforecredit)
        out.writeString(aftercredit)
        out.writeString(amount)
        out.writeString(gift)
        out.writeString(transactionId)
        out.writeString(hint)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoogleRechargeVO> = object : Parcelable.Creator<GoogleRechargeVO> {
            override fun newArray(size: Int): Array<GoogleRechargeVO?> {
                return arrayOfNulls(size)
            }

            // Reads back by position: the first string becomes beforecredit and the sixth becomes
            // hint, matching the constructor's parameter order.
            override fun createFromParcel(parcel: Parcel): GoogleRechargeVO {
                return GoogleRechargeVO(parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString())
            }
        }
    }

}
