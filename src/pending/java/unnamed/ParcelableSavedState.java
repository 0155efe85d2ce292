/*
 * Saved view state that adds one nested Parcelable after the superclass's data, written and read
 * back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

public final class ParcelableSavedState extends SavedStateBase {
    public Parcelable savedParcelable;

    /**
     * Leaves savedParcelable null until a caller assigns it.
     */
    public ParcelableSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public ParcelableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // When no class loader is given, the RecyclerView.LayoutManager class loader is used to
        // read the nested Parcelable.
        if (classLoader == null) {
            classLoader = RecyclerView.LayoutManager.class.getClassLoader();
        }
        this.savedParcelable = parcel.readParcelable(classLoader);
    }

    public static final Parcelable.Creator<ParcelableSavedState> CREATOR = new SavedStateCreator((byte) 9);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.savedParcelable, 0);
    }
}
