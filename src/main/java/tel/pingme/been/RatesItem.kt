/*
 * Holds one rate option (balance, command, rate, seconds, tariff id) and flattens it into a Parcel
 * field by field. QRatesVO embeds a list of these by calling writeToParcel and
 * CREATOR.createFromParcel directly inside its own stream.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

data class RatesItem(
    var balance: Float = 0f,
    var command: String = "",
    var rates: Float = 0f,
    var seconds: Int = 0,
    var tariffId: Int = 0
):Parcelable {
    /**
     * Reads in the same order writeToParcel writes, which also keeps the surrounding QRatesVO
     * stream aligned after each item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(balance)
        parcel.writeString(command)
        parcel.writeFloat(rates)
        parcel.writeInt(seconds)
        parcel.writeInt(tariffId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatesItem> {
        override fun createFromParcel(parcel: Parcel): RatesItem {
            return RatesItem(parcel)
        }

        override fun newArray(size: Int): Array<RatesItem?> {
            return arrayOfNulls(size)
        }
    }

}
