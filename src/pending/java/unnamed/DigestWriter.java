/*
 * Produces one digest block into a caller's buffer from a fixed key and salt plus two mutable
 * counters held in public fields that callers may set between calls. Each writeDigest call hashes
 * the key, four bytes of counter, two bytes of sequence, a 0xff byte and the salt, then writes the
 * result at the given offset; passing true advances sequence so the next call hashes a different
 * input.
 */
package unnamed;

public final class DigestWriter {
    /**
     * Both switch branches run the same steps, so the output does not depend on mode.
     */
    public final byte mode;
    public final js0 digest;
    public final byte[] key;
    public final byte[] salt;

    public int counter;
    /**
     * Only the low 16 bits are hashed, so sequence 65536 hashes like 0; counter is hashed as all
     * four bytes, big-endian.
     */
    public int sequence;

    public DigestWriter(byte[] key, byte[] salt, js0 digest, byte mode) {
        this.mode = mode;
        this.key = key;
        this.salt = salt;
        this.digest = digest;
    }

    public final void writeDigest(int offset, boolean shouldIncrementCounter, byte[] target) {
        byte[] ikm = key;
        byte[] info = salt;
        js0 digest = this.digest;
        switch (mode) {
            case (byte) 0: {
                // Example: with a 32-byte digest and a 64-byte target, offset 32 fits exactly,
                // while offset 40 leaves 24 bytes and nothing is written.
                if (target.length - offset >= digest.getDigestSize()) {
                    // ikm
                    digest.update(ikm, 0, ikm.length);
                    // counter
                    digest.update((byte) (counter >>> 24));
                    digest.update((byte) (counter >>> 16));
                    digest.update((byte) (counter >>> 8));
                    digest.update((byte) (counter));
                    // sequence
                    digest.update((byte) (sequence >>> 8));
                    digest.update((byte) (sequence));
                    // 0xff
                    digest.update((byte) -1);
                    // salt
                    digest.update(info, 0, info.length);

                    digest.doFinal(target, offset);
                    // Only sequence advances; counter stays as callers set it.
                    if (shouldIncrementCounter) {
                        sequence += 1;
                    }
                } else {
                    KeyFactory2.throwIllegalArgumentText("target length is less than digest size.");
                }
                break;
            }
            default: {
                if (target.length - offset >= digest.getDigestSize()) {
                    // ikm
                    digest.update(ikm, 0, ikm.length);
                    // counter
                    digest.update((byte) (counter >>> 24));
                    digest.update((byte) (counter >>> 16));
                    digest.update((byte) (counter >>> 8));
                    digest.update((byte) (counter));
                    // sequence
                    digest.update((byte) (sequence >>> 8));
                    digest.update((byte) (sequence));
                    // 0xff
                    digest.update((byte) -1);
                    // salt
                    digest.update(info, 0, info.length);

                    digest.doFinal(target, offset);
                    if (shouldIncrementCounter) {
                        sequence += 1;
                    }
                } else {
                    KeyFactory2.throwIllegalArgumentText("target length is less than digest size.");
                }
                break;
            }
        }
    }
}
