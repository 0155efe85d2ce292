/*
 * Parcelable pair of a version code and a list. writeToParcel writes them as fields 1 and 2 inside
 * a header whose start position is later passed to finishHeader, so any added field must be
 * written between those two calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableList extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableList> CREATOR = new ParcelCreator((byte) 24);
    public final int versionCode;
    public List items;
    public ParcelableList(int i, List list) {
        versionCode = i;
        items = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);
        ParcelWriter.writeList(parcel, 2, items);
        ParcelWriter.finishHeader(parcel, start);
    }
}
