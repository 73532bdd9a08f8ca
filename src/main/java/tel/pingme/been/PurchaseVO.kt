/*
 * Holds one purchase record (sku, order id, raw JSON, signature, token, recharge callpin) plus a
 * try counter, and implements Parcelable so it can travel through Android parcels.
 */
package tel.pingme.been

import android.os.Parcel
import android.os.Parcelable

class PurchaseVO() : Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseVO> = object : Parcelable.Creator<PurchaseVO> {

            override fun createFromParcel(parcel: Parcel): PurchaseVO {
                parcel.readInt()
                return PurchaseVO()
            }

            override fun newArray(size: Int): Array<PurchaseVO?> {
                return arrayOfNulls(size)
            }
        }
    }

    var sku = ""
    var orderId = ""
    var originalJson = ""
    var signature = ""
    var purchaseToken = ""
    var rechargeCallpin = ""
    var tryCount = 0

    /**
     * Two purchases count as equal when their orderId strings match, whatever the other fields
     * hold.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PurchaseVO) {
            return other.orderId == orderId
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
