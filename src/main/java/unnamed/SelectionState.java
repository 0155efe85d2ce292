/*
 * Carries a list's scroll position, its selected and expanded id arrays, three flags and a pending
 * list across a Parcel. writeToParcel writes the fields in a fixed order, and the CREATOR reads
 * them back, so both sides must follow that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SelectionState implements Parcelable {
    public static final Parcelable.Creator<SelectionState> CREATOR = new ParcelCreator((byte) 20);
    public int firstVisible;
    public int scrollOffset;
    public int selectedCount;
    public int expandedCount;
    public int[] selectedIds;
    public int[] expandedIds;

    public boolean hasFocus;
    public boolean isReady;
    public boolean isVisible;

    public ArrayList pending;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.firstVisible);
        dest.writeInt(this.scrollOffset);
        dest.writeInt(this.selectedCount);
        // Each array is written after its count only when the count is positive, so a reader has
        // to read the count first and skip the array when it is 0 or less.
        if (this.selectedCount > 0) {
            dest.writeIntArray(this.selectedIds);
        }
        dest.writeInt(this.expandedCount);
        if (this.expandedCount > 0) {
            dest.writeIntArray(this.expandedIds);
        }
        // The booleans are written as ints, 1 for true and 0 for false.
        dest.writeInt(this.hasFocus ? 1 : 0);
        dest.writeInt(this.isReady ? 1 : 0);
        dest.writeInt(this.isVisible ? 1 : 0);
        dest.writeList(this.pending);
    }

}
