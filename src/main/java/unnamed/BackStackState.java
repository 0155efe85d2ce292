/*
 * Holds one saved snapshot of back-stack data as int arrays, string lists and scalar fields, and
 * moves it through an Android Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, because a Parcel has no field names, only positions. If a field is
 * added or moved in one method but not the other, every later read gets the wrong value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class BackStackState implements Parcelable {
    /**
     * Android's unparceling looks up a static field with exactly this name to rebuild instances.
     */
    public static final Parcelable.Creator<BackStackState> CREATOR = new ApkDetailsCreator((byte) 5);
    public final int[] ops;
    public final ArrayList names;
    public final int[] oldStates;
    public final int[] newStates;   // currentState ordinals
    public final int transition;
    public final String name;
    public final int transitionStyle;
    public final int index;
    public final CharSequence breadCrumbTitle;
    public final int breadCrumbTitleRes;
    public final CharSequence breadCrumbShortTitle;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final boolean reorderingAllowed;


    public BackStackState(Parcel parcel) {
        this.ops = parcel.createIntArray();
        this.names = parcel.createStringArrayList();
        this.oldStates = parcel.createIntArray();
        this.newStates = parcel.createIntArray();
        this.transition = parcel.readInt();
        this.name = parcel.readString();
        this.transitionStyle = parcel.readInt();
        this.index = parcel.readInt();
        // Both CharSequence fields go through TextUtils, so styled text keeps its spans across the
        // Parcel.
        this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.breadCrumbTitleRes = parcel.readInt();
        this.breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.sharedElementSourceNames = parcel.createStringArrayList();
        this.sharedElementTargetNames = parcel.createStringArrayList();
        // The boolean travels as an int: writeToParcel writes 1 or 0, and any nonzero value reads
        // back as true.
        this.reorderingAllowed = parcel.readInt() != 0;
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeIntArray(this.ops);
        parcel.writeStringList(this.names);
        parcel.writeIntArray(this.oldStates);
        parcel.writeIntArray(this.newStates);
        parcel.writeInt(this.transition);
        parcel.writeString(this.name);
        parcel.writeInt(this.transitionStyle);
        parcel.writeInt(this.index);
        TextUtils.writeToParcel(this.breadCrumbTitle, parcel, 0);
        parcel.writeInt(this.breadCrumbTitleRes);
        TextUtils.writeToParcel(this.breadCrumbShortTitle, parcel, 0);
        parcel.writeStringList(this.sharedElementSourceNames);
        parcel.writeStringList(this.sharedElementTargetNames);
        parcel.writeInt(this.reorderingAllowed ? 1 : 0);
    }
}
