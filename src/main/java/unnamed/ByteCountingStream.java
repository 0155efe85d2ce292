/*
 * Discards everything written and only counts bytes: one per single-byte write, the array length
 * or slice length otherwise, so count ends as the total size of the output.
 */
package unnamed;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long count = 0;
    @Override
    public final void write(int b2) {
        this.count++;
    }
    @Override
    public final void write(byte[] b2) {
        this.count += b2.length;
    }
    @Override
    public final void write(byte[] b2, int off, int len) {
        if (off >= 0 && off <= b2.length && len >= 0) {
            int end = off + len;
            // end >= 0 catches int overflow in off + len; for example, off 10 with len
            // Integer.MAX_VALUE wraps negative and is rejected, not counted.
            if (end <= b2.length && end >= 0) {
                this.count += len;
                return;
            }
        }
        throw new IndexOutOfBoundsException();
    }
}
