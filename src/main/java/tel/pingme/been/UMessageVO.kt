/*
 * Carries a Body plus display_type, msg_id and random_min, and flattens them into an Android
 * Parcel so the message can pass between components. CREATOR rebuilds it by reading the same
 * fields in the same order.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

data class UMessageVO(var body: Body = Body(),
                      var display_type:String = "",
                      var msg_id:String = "",
                      var random_min:Int = 0):Parcelable{
    override fun describeContents() = 0

    /**
     * The Body is written first because CREATOR reads it first; reordering either side would
     * misalign every later read.
     */
    override fun writeToParcel(out:Parcel,flag:Int){

        body.writeToParcel(out,flag)
        out.writeString(display_type)
        out.writeString(msg_id)
        out.writeInt(random_min)
    }

    companion object{
        @JvmField val CREATOR:Parcelable.Creator<UMessageVO> = object :Parcelable.Creator<UMessageVO>{
            override fun createFromParcel(parcel: Parcel) = UMessageVO(Body.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt())

            override fun newArray(size: Int): Array<UMessageVO?> = arrayOfNulls(size)

        }
    }
}
