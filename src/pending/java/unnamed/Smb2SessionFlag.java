/*
 * SMB2 session flags as single-bit values 1, 2 and 4, stored as a byte and returned widened to
 * long.
 */
package unnamed;

public enum Smb2SessionFlag
implements w21 {
    SMB2_SESSION_FLAG_IS_GUEST(1L),
    SMB2_SESSION_FLAG_IS_NULL(2L),
    SMB2_SESSION_FLAG_ENCRYPT_DATA(4L);

    public final byte value;

    private Smb2SessionFlag(long l) {
        this.value = (byte)l;
    }

    @Override
    public long getValue() {
        return this.value;
    }
}
