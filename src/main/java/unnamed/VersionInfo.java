/*
 * Parcelable value holding a name, a legacy int version, a long version code and a rolled-out
 * flag. Equality, hashing, toString and the parcel's version field all go through getVersionCode,
 * so legacyVersion only matters when versionCode is -1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

final public class VersionInfo implements Parcelable {
    public static final Parcelable.Creator<VersionInfo> CREATOR = new TypedParcelableCreator((byte) 11);
    public final String name;
    public final int legacyVersion;
    public final long versionCode;
    public final boolean rolledOut;

    public VersionInfo(String name, int legacyVersion, long versionCode, boolean rolledOut) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.versionCode = versionCode;
        this.rolledOut = rolledOut;
    }

    /**
     * Sets legacyVersion to -1, so getVersionCode returns versionCode as given, and returns -1
     * when versionCode is itself -1.
     */
    public VersionInfo(String name, long versionCode) {
        this(name, -1, versionCode, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof VersionInfo) {
            VersionInfo version = (VersionInfo) obj;
            // Compares resolved version codes, not raw fields: ("a", 5, -1, false) equals ("a", 7,
            // 5, false) because both resolve to 5.
            if (Objects.equals(this.name, version.name) && getVersionCode() == version.getVersionCode() && this.rolledOut == version.rolledOut) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Long version = Long.valueOf(getVersionCode());
        Boolean fullyRolledOut = Boolean.valueOf(this.rolledOut);
        String str = this.name;
        Object[] values = new Object[3];
        values[0] = str;
        values[1] = version;
        values[2] = fullyRolledOut;
        return Arrays.hashCode(values);
    }

    // falls back to the legacy int version when no long version was given
    public final long getVersionCode() {
        return this.versionCode == -1 ? (long) this.legacyVersion : this.versionCode;
    }

    @Override
    public final String toString() {
        // Same shape as the library's toString helper: ClassName{name=..., version=..., is_fully_rolled_out=...}.
        return "VersionInfo{name=" + this.name + ", version=" + getVersionCode() + ", is_fully_rolled_out=" + this.rolledOut + "}";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Fields are written with ids 1 to 4. Each header gives the byte width of the value after
        // it: 4 for the int and the flag, 8 for the long, so changing a field's type means
        // changing its width too. finishObject takes the value that beginObject returned, so the
        // two calls must stay paired.
        int header = ParcelWriter.beginObject(out, 20293);
        ParcelWriter.writeString(out, 1, this.name);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.legacyVersion);
        long version = getVersionCode();
        ParcelWriter.writeHeader(out, 3, 8);
        out.writeLong(version);
        ParcelWriter.writeHeader(out, 4, 4);
        out.writeInt(this.rolledOut ? 1 : 0);
        ParcelWriter.finishObject(out, header);
    }
}
