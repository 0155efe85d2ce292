/*
 * Saves a view's checked flag with its superclass state, writing it as one byte after the parent's
 * data and reading it back in that same order when the state is restored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new ParcelCreator((byte) 21);

    public final boolean checked;

    public CheckedSavedState(Parcelable parcelable, boolean z) {
        super(parcelable);
        this.checked = z;
    }

    public CheckedSavedState(Parcel parcel) {
        super(parcel);
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        this.checked = parcel.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte(this.checked ? (byte) 1 : 0);
    }
}
