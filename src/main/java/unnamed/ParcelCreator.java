/*
 * Rebuilds three of the app's Parcelable types from a Parcel, with the type byte fixed at
 * construction choosing which one: 19, 20 or 21. newArray and createFromParcel accept the same
 * bytes, and any other byte makes both throw IllegalArgumentException.
 */
package unnamed;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;



import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    public final byte type;

    public ParcelCreator(byte type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the chosen type with i null slots.
        switch (this.type) {
            case (byte) 19:
                return new SelectionItem[i];
            case (byte) 20:
                return new SelectionState[i];
            case (byte) 21:
                return new CheckedSavedState[i];
            // The library parcelables' kinds are in ParcelCreator_LibraryParts (out of the build).
            default:
                throw new IllegalArgumentException("Unknown parcel type " + this.type);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int f;
        switch (this.type) {
            // Fields are read in the exact order they were written. A flag int of 1 gives true and
            // any other value gives false. A count of 0 or less leaves values null and reads no
            // array. Otherwise readIntArray reads its own stored length and throws
            // RuntimeException if that differs from the count read just before.
            case (byte) 19: {
                SelectionItem selectionItem = new SelectionItem();
                selectionItem.firstValue = parcel.readInt();
                selectionItem.secondValue = parcel.readInt();
                selectionItem.flag = parcel.readInt() == 1;
                f = parcel.readInt();
                if (f > 0) {
                    selectionItem.values = new int[f];
                    parcel.readIntArray(selectionItem.values);
                }
                return selectionItem;
            }
            case (byte) 20: {
                SelectionState selectionState = new SelectionState();
                selectionState.firstVisible = parcel.readInt();
                selectionState.scrollOffset = parcel.readInt();
                // The selected and expanded arrays each follow the same count-then-array pattern,
                // and each count is stored even when it is 0 or negative and no array is read.
                f = parcel.readInt();
                selectionState.selectedCount = f;
                if (f > 0) {
                    selectionState.selectedIds = new int[f];
                    parcel.readIntArray(selectionState.selectedIds);
                }
                f = parcel.readInt();
                selectionState.expandedCount = f;
                if (f > 0) {
                    selectionState.expandedIds = new int[f];
                    parcel.readIntArray(selectionState.expandedIds);
                }
                selectionState.hasFocus = parcel.readInt() == 1;
                selectionState.isReady = parcel.readInt() == 1;
                selectionState.isVisible = parcel.readInt() == 1;
                // The pending list is read last, with SelectionItem's class loader, so that
                // SelectionItem entries in it can be loaded.
                selectionState.pending = parcel.readArrayList(SelectionItem.class.getClassLoader());
                return selectionState;
            }
            case (byte) 21:
                // This type reads itself through its own Parcel constructor.
                return new CheckedSavedState(parcel);
            default:
                throw new IllegalArgumentException("Unknown parcel type " + this.type);
        }
    }
}
