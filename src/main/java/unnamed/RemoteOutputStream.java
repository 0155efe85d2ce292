/*
 * Writes and flushes go straight to stream. close never closes stream directly, only closer and
 * then handle, so when closer is a different object it must be the one that closes the stream.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream written to a remote file; closing it closes the stream (flushing what is pending) and
 * then the remote file handle. closer is the part closed first, usually the stream itself.
 */
public final class RemoteOutputStream extends OutputStream {
    public final OutputStream stream;
    public final Closeable closer;
    public final Closeable handle;
    public final byte kind;

    public RemoteOutputStream(OutputStream stream, Closeable closer, Closeable handle, byte kind) {
        this.stream = stream;
        this.closer = closer;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void write(int b) throws IOException {
        stream.write(b);
    }

    /**
     * The array form is passed through whole instead of using OutputStream's default
     * byte-at-a-time loop.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        stream.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            // handle closes in finally even if closer fails; when both throw, the handle's
            // exception replaces the closer's. A second close calls both again, since nothing
            // records the first one.
            closer.close();
        } finally {
            handle.close();
        }
    }
}
