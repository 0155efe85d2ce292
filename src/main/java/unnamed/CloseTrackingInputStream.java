/*
 * Lets one consumer close its part of a shared stream without closing the stream. Reads pass
 * through FilterInputStream to the wrapped stream, and close never closes it.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Hands one entry of a shared stream to a consumer that closes what it is given. close() only
 * records the close (and ends the current entry of a zip stream), so the shared stream stays open
 * for the next entry.
 */
public final class CloseTrackingInputStream extends FilterInputStream {
    public final byte kind;
    /**
     * volatile so a close on one thread is seen by isClosed on another.
     */
    public volatile boolean closed;

    public CloseTrackingInputStream(InputStream in, byte kind) {
        super(in);
        this.kind = kind;
    }

    public final boolean isClosed() {
        return closed;
    }

    @Override
    public final void close() throws IOException {
        // A second close does nothing, so closeEntry runs at most once per wrapper.
        if (closed) {
            return;
        }
        closed = true;
        if (in instanceof ZipInputStream) {
            ((ZipInputStream) in).closeEntry();
        }
    }
}
