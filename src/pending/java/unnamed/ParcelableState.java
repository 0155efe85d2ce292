/*
 * Saved view state that adds one boolean, enabled, after the superclass's state. It is written as
 * the int 1 or 0 and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends SavedStateBase {
    public static final Parcelable.Creator<ParcelableState> CREATOR = new StateCreator((byte) 6);

    public boolean enabled;

    public ParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) classLoader = ParcelableState.class.getClassLoader();
        // This read must stay after super's read, to match the order that writeToParcel uses.
        enabled = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Used when saving. enabled starts false until the caller sets it.
     */
    public ParcelableState(Parcelable superState) {
        super(superState);
    }
}
