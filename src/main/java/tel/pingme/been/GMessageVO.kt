/*
 * Holds a message record with a nested Body and copies it into and out of an Android Parcel, so it
 * can be passed between components. writeToParcel and createFromParcel must keep the same field
 * order.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

/**
 * 对gmessage的实体映射
 */
data class GMessageVO(var body: Body = Body(),
                      var display_type: String = "",
                      var msg_id: String = "",
                      var random_min: Int = 0):
    Parcelable {

    override fun describeContents(): Int {
        return  0
    }

    /**
     * The body goes first so createFromParcel can hand the parcel to Body's creator before reading
     * the three plain fields. A change here must be mirrored there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        body.writeToParcel(out,flags)
        out.writeString(display_type)
        out.writeString(msg_id)
        out.writeInt(random_min)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GMessageVO> = object : Parcelable.Creator<GMessageVO> {
            override fun createFromParcel(parcel: Parcel): GMessageVO {
                val body = Body.CREATOR.createFromParcel(parcel)

                return GMessageVO(body,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<GMessageVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
