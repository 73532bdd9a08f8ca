/*
 * Carries a set of notification text fields plus a nested Custom value and makes the whole object
 * Parcelable. writeToParcel writes the Custom first, then the seven strings in constructor order.
 * CREATOR reads them back in that same order, so the writer and the reader must always change
 * together.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

data class Body(var custom: Custom = Custom(),
           var after_open: String = "",
           var play_lights: String = "",
           var play_sound: String = "",
           var play_vibrate: String = "",
           var text: String = "",
           var ticker: String = "",
           var title: String = "") : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Custom is written first because createFromParcel reads it first through Custom.CREATOR.
        custom.writeToParcel(out, flags)
        out.writeString(after_open)
        out.writeString(play_lights)
        out.writeString(play_sound)
        out.writeString(play_vibrate)
        out.writeString(text)
        out.writeString(ticker)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Body> = object : Parcelable.Creator<Body> {
            // The arguments are positional: each readString fills the next constructor parameter,
            // from after_open through title. The non-null assertions hold for parcels written by
            // writeToParcel, since every field is a non-null String.
            override fun createFromParcel(source: Parcel): Body = Body(
                Custom.CREATOR.createFromParcel(source),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
            override fun newArray(size: Int): Array<Body?> = arrayOfNulls(size)
        }
    }
}
