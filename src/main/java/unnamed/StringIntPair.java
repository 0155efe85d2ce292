/*
 * Parcelable holder of a mutable label and count. writeToParcel writes the label, then the count,
 * so the shared CREATOR (an ApkDetailsCreator built with 16) must read them in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringIntPair implements Parcelable {
    public static final Parcelable.Creator<StringIntPair> CREATOR = new ApkDetailsCreator((byte) 16);
    public int count;
    public String label;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.count);
    }

    public StringIntPair(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public StringIntPair() {
    }
}
