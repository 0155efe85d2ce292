/*
 * Pairs a byte array with an int version; nextVersion returns a copy with version plus one,
 * sharing the same array reference.
 */
package unnamed;

import java.io.Serializable;

public final class VersionedData implements Serializable {
    public final byte[] data;
    public final int version;

    public VersionedData(int version, byte[] data) {
        this.version = version;
        this.data = data;
    }

    public final VersionedData nextVersion() {
        return new VersionedData(this.version + 1, this.data);
    }
}
