/*
 * Rebuilds a zzc from a Parcel using the same tagged-field loop as AppSetInfoCreator: field 1 is
 * read as a string and field 2 as an int. Other ids are passed to skipField, and absent fields
 * keep null and 0.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;

import parcel.ParcelFieldReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelFieldReader.readObjectHeader(parcel);
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int expectedObjectHeader = ParcelFieldReader.readFieldHeader(parcel);
            switch (ParcelFieldReader.getFieldId(expectedObjectHeader)) {
                case 1:
                    str = ParcelFieldReader.readString(parcel, expectedObjectHeader);
                    break;
                case 2:
                    // If field 2 never appears, the int stays at 0.
                    i = ParcelFieldReader.readInt(parcel, expectedObjectHeader);
                    break;
                default:
                    ParcelFieldReader.skipField(parcel, expectedObjectHeader);
                    break;
            }
        }
        ParcelFieldReader.checkEnd(parcel, validateObjectHeader);
        return new zzc(str, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
