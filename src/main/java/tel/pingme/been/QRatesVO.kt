/*
 * Holds a call-rate quote: balance, rate, seconds and tariff, a list of alternative line rates,
 * destination number forms, a default line and two hint texts. It is Parcelable so it can be
 * passed between Android components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The lines list travels as a count followed by each RatesItem's own
 * fields.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable
import tel.pingme.base.BaseVO

data class QRatesVO(
    var balance: Float = 0f,
    var command: String = "",
    var rates: Float = 0f,
    var seconds: Int = 0,
    var tariffId: Int = 0,
    val lines: List<RatesItem> = ArrayList(),
    var telCode: String = "",
    var destNum: String = "",
    var fullDestNum: String = "",
    var defaultLine: Int = 114,
    var watchAdsHint: String = "",
    var tryHighRateHint: String = ""
): BaseVO(),Parcelable{

    /**
     * Mirrors writeToParcel's order field for field, so a reordered or added field must change
     * both or every later value is misread; each !! throws if a string slot was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        kotlin.run {
            // The count written from lines.size says how many RatesItem records follow, e.g. 2
            // means two five-field records before telCode; 0 gives an empty list because 0..-1 has
            // no steps.
            val size = parcel.readInt()
            ArrayList<RatesItem>(size).apply {
                for (i in 0..size-1){
                    add(RatesItem.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(balance)
        parcel.writeString(command)
        parcel.writeFloat(rates)
        parcel.writeInt(seconds)
        parcel.writeInt(tariffId)
        // Writing the count before the items lets the reading side know where the list ends and
        // telCode begins.
        parcel.writeInt(lines.size)
        lines.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(telCode)
        parcel.writeString(destNum)
        parcel.writeString(fullDestNum)
        parcel.writeInt(defaultLine)
        parcel.writeString(watchAdsHint)
        parcel.writeString(tryHighRateHint)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through the field named CREATOR, so the companion
     * keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<QRatesVO> {
        override fun createFromParcel(parcel: Parcel): QRatesVO {
            return QRatesVO(parcel)
        }

        override fun newArray(size: Int): Array<QRatesVO?> {
            return arrayOfNulls(size)
        }
    }

}
