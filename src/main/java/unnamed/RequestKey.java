/*
 * Immutable holder for a name, a value, a BackupType owner and a byte of flags.
 */
package unnamed;

public final class RequestKey {
    public RequestKey(String i, String j, BackupType jRequest, int d) {
        name = i;
        value = j;
        owner = jRequest;
        // The cast keeps only the low 8 bits, so passing 300 stores 44.
        flags = (byte) d;
    }

    public final String name;
    public final String value;
    public final BackupType owner;
    public final byte flags;
}
