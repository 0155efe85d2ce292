/*
 * Parcelable carrying a name, a flag and a byte array, written as numbered fields inside one outer
 * header. That header is finished only after every field has been written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableByteArrayHolder extends ParcelableBase {

    public static final Parcelable.Creator<ParcelableByteArrayHolder> CREATOR = new TypedParcelableCreator((byte) 17);
    public final byte[] data;
    public final boolean flag;
    public final String name;

    public ParcelableByteArrayHolder(String name, boolean flag, byte[] data) {
        this.data = data;
        this.flag = flag;
        this.name = name;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        byte[] bytes = this.data;
        // A null array is left out entirely rather than written as empty, so the parcel then has
        // no field 1.
        if (bytes != null) {
            int fieldStart = ParcelWriter.beginHeader(parcel, 1);
            parcel.writeByteArray(bytes);
            ParcelWriter.finishHeader(parcel, fieldStart);
        }
        // The flag gets a fixed four-byte slot and is stored as 1 or 0.
        ParcelWriter.writeFixedHeader(parcel, 2, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.finishHeader(parcel, headerStart);
    }

}
