/*
 * Writes a request into a Parcel as numbered fields inside one outer block: beginHeader opens a
 * block and returns a value that is handed back to finishHeader once the block's content is
 * written. Fields 1 to 6 follow declaration order, and CREATOR rebuilds instances through a
 * TypedParcelableCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new TypedParcelableCreator((byte) 19);

    public final RequestOptions header;
    public final boolean enabled;
    public final boolean visible;
    public final int[] hiddenIds;
    public final int value;
    public final int[] extraIds;

    public ParcelableRequest(RequestOptions header, boolean enabled, boolean visible, int[] hiddenIds, int value, int[] extraIds) {
        this.header = header;
        this.enabled = enabled;
        this.visible = visible;
        this.hiddenIds = hiddenIds;
        this.value = value;
        this.extraIds = extraIds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int end = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, header, flags);
        // Fixed-size fields get a header with size 4 before their int; booleans become 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(enabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(visible ? 1 : 0);
        int[] hidden = hiddenIds;
        // A null array writes nothing, so field 4 is absent from the parcel rather than empty;
        // field 6 works the same way.
        if (hidden != null) {
            int start = ParcelWriter.beginHeader(parcel, 4);
            parcel.writeIntArray(hidden);
            ParcelWriter.finishHeader(parcel, start);
        }
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(value);
        int[] extra = extraIds;
        if (extra != null) {
            int start = ParcelWriter.beginHeader(parcel, 6);
            parcel.writeIntArray(extra);
            ParcelWriter.finishHeader(parcel, start);
        }
        ParcelWriter.finishHeader(parcel, end);
    }
}
