/*
 * Writes an IntentResult into a Parcel as its a field followed by b encoded as int 1 or 0. The
 * shared CREATOR handles reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableBase2 implements Parcelable {

    public static final Parcelable.Creator<ParcelableBase2> CREATOR = new TypedParcelableCreator((byte) 10);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The cast means any instance that is not an IntentResult throws ClassCastException here.
        IntentResult result = (IntentResult) this;
        dest.writeParcelable(result.a, 0);
        int status = result.b ? 1 : 0;
        dest.writeInt(status);
    }
}
