/*
 * Parcelable request that either names string keys or, with retrieveAll set, asks for all of them.
 * The constructor rejects a non-empty key list combined with retrieveAll, and rejects any null or
 * empty key. It copies the remaining keys into its own list. writeToParcel writes the keys as
 * field 1 and the flag as field 2 inside a header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GetKeysRequest extends ParcelableBase
{
    public static final Parcelable.Creator<GetKeysRequest> CREATOR;
    public final boolean                               retrieveAll;
    public final ArrayList keys;

    static
    {
        CREATOR = new TypedParcelableCreator((byte)13);
    }

    public GetKeysRequest(List keys, boolean retrieveAll)
    {
        this.retrieveAll = retrieveAll;
        this.keys = new ArrayList();

        if (retrieveAll)
        {
            Preconditions.checkArgument(keys == null || keys.isEmpty(), "retrieveAll was set to true but other constraint(s) was also provided: keys");
        }

        if (keys != null)
        {
            Iterator keysIterator = keys.iterator();

            while (keysIterator.hasNext())
            {
                String key = (String)keysIterator.next();
                Preconditions.checkStringNotEmpty(key, "Element in keys cannot be null or empty");
                this.keys.add(key);
            }

        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        int headerStart = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeStringList(out, 1, Collections.unmodifiableList(this.keys));
        // Field 2 is a 4-byte int: 1 for true, 0 for false.
        ParcelWriter.writeFieldHeader(out, 2, 4);

        int retrieveAllValue;

        if (this.retrieveAll)
        {
            retrieveAllValue = 1;
        }
        else
        {
            retrieveAllValue = 0;
        }

        out.writeInt(retrieveAllValue);
        // Closes the block begun at headerStart once both fields are written.
        ParcelWriter.endHeader(out, headerStart);
    }
}
