/*
 * Rebuilds a zza from a Parcel written as a field-tagged layout: an object header, then tagged
 * fields read until the end position it gives. Fields 1 and 2 are read as strings in whatever
 * order they appear, other ids are passed to skipField, and a field that never appears stays null.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import parcel.ParcelFieldReader;

public final class AppSetInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value acts as the end position of this object's data, since the loop reads
        // fields while dataPosition is below it.
        int validateObjectHeader = ParcelFieldReader.readObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int expectedObjectHeader = ParcelFieldReader.readFieldHeader(parcel);
            switch (ParcelFieldReader.getFieldId(expectedObjectHeader)) {
                case 1:
                    str = ParcelFieldReader.readString(parcel, expectedObjectHeader);
                    break;
                case 2:
                    str2 = ParcelFieldReader.readString(parcel, expectedObjectHeader);
                    break;
                default:
                    ParcelFieldReader.skipField(parcel, expectedObjectHeader);
                    break;
            }
        }
        // Called once after the loop with the same end value read at the start.
        ParcelFieldReader.checkEnd(parcel, validateObjectHeader);
        return new zza(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
