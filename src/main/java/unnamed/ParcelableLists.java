/*
 * Carries a list of strings and a list of typed entries through a Parcel, written and read in the
 * same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableLists implements Parcelable {
   public static final Parcelable.Creator<ParcelableLists> CREATOR = new ApkDetailsCreator((byte)6);
   public final ArrayList items;
   public final ArrayList strings;

   public ParcelableLists(Parcel parcel) {
      this.strings = parcel.createStringArrayList();
      // Entries are rebuilt with BackStackState.CREATOR after the strings, so writeToParcel must
      // keep this order and pass only BackStackState items.
      this.items = parcel.createTypedArrayList(BackStackState.CREATOR);
   }

   public ParcelableLists(ArrayList strings, ArrayList items) {
      this.strings = strings;
      this.items = items;
   }

   @Override
   public final int describeContents() {
      // Zero: the contents hold no file descriptors.
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeStringList(this.strings);
      parcel.writeTypedList(this.items);
   }
}
