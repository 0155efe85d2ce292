/*
 * Parcelable holder for a bundle, an array of VersionInfo, a version number and a request; CREATOR
 * reads it back in mode 18.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends ParcelableBase {

    public static final Parcelable.Creator<ParcelableResult> CREATOR = new TypedParcelableCreator((byte) 18);
    public Bundle extras;
    public VersionInfo[] items;
    public ParcelableRequest meta;
    public int version;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fields are written inside one header block with ids 1 to 4. The int gets a fixed
        // 4-byte header, and finishHeader closes the block at the position that beginHeader
        // returned.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.extras);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, flags);
        ParcelWriter.writeFixedHeader(parcel, 3, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeParcelable(parcel, 4, this.meta, flags);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }
}
