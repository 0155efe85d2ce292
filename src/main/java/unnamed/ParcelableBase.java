/*
 * Subclasses inherit describeContents returning 0 and write their own fields in writeToParcel.
 */
package unnamed;

import android.os.Parcelable;

/** Base of the field-tagged parcelables (read by ParcelReader): no file descriptors inside. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
