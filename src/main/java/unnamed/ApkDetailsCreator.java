/*
 * Dispatches Parcelable.Creator calls on a type code, so one class can act as CREATOR for several
 * parcelables. Both methods must handle the same set of codes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import flar2.appdashboard.apkUtils.APKDetails;

/**
 * One Parcelable.Creator shared by several parcelable classes; the type picks the class:
 * 1 APKDetails, 5 BackStackState, 6 ParcelableLists, 16 StringIntPair.
 */
public final class ApkDetailsCreator implements Parcelable.Creator {
    /**
     * Any code other than 1, 5, 6 and 16 makes both methods throw IllegalArgumentException.
     */
    public final byte type;

    public ApkDetailsCreator(byte type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 1:
                return new APKDetails(parcel);
            case 5:
                return new BackStackState(parcel);
            case 6:
                return new ParcelableLists(parcel);
            case 16:
                // StringIntPair writes its label, then its count.
                return new StringIntPair(parcel.readString(), parcel.readInt());
            default:
                throw new IllegalArgumentException("Unknown parcelable type " + type);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (type) {
            case 1:
                return new APKDetails[size];
            case 5:
                return new BackStackState[size];
            case 6:
                return new ParcelableLists[size];
            case 16:
                return new StringIntPair[size];
            default:
                throw new IllegalArgumentException("Unknown parcelable type " + type);
        }
    }
}
