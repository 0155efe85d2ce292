/*
 * Supplies a value by running a fixed stream-cancel sequence for one stream id, and returns er4.a
 * whether or not that sequence succeeds.
 */
package unnamed;

import java.io.IOException;

public final class CancelStreamTask implements ValueSupplier {

    public final gt1 owner;
    public final int streamId;
    public final r10 writer;
    public final int index;

    public CancelStreamTask(gt1 owner, int streamId, r10 writer, int index, boolean z) {
        this.owner = owner;
        this.streamId = streamId;
        this.writer = writer;
        this.index = index;
    }

    @Override
    public final Object getValue() {
        gt1 owner = this.owner;
        int streamId = this.streamId;
        r10 writer = this.writer;
        int count = this.index;
        try {
            if (false) {
                throw (IOException) null;
            }
            // Throws NullPointerException before anything else runs if owner.x2 is null.
            owner.x2.getClass();
            writer.F(count);
            owner.J2.q(streamId, z21.CANCEL);
            // Removal from owner.L2 holds owner's monitor, and an IOException from either of the
            // two calls before it skips this removal.
            synchronized (owner) {
                owner.L2.remove(streamId);
            }
        } catch (IOException ignored) {
        }
        return er4.a;
    }
}
