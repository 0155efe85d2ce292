/*
 * Ties a remote file handle's lifetime to the stream read from it.
 */
package unnamed;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A stream read from a remote file; closing it closes the remote file handle as well. */
public final class RemoteInputStream extends FilterInputStream {
    public final Closeable handle;

    public RemoteInputStream(InputStream stream, Closeable handle) {
        super(stream);
        this.handle = handle;
    }

    @Override
    public void close() throws IOException {
        // finally closes the handle even when closing the stream throws; if both closes throw, the
        // handle's exception is the one that propagates.
        try {
            super.close();
        } finally {
            handle.close();
        }
    }
}
