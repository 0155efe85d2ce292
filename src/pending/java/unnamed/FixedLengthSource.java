/*
 * Reads a response body whose length is known in advance, capping each read at the bytes still
 * expected. When the count reaches zero, the source closes with empty trailers. If the stream ends
 * early, a ProtocolException is thrown and the connection accepts no new exchanges. Closing before
 * the end first tries to discard the rest with IoUtil.discard. If that does not finish, the body
 * is closed as truncated.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource extends AbstractBodySource {
    public final ResponseCodec stream2;
    public long bytesRemaining;

    public FixedLengthSource(ResponseCodec stream, WebDavUrl dataSource, long expectedLength) {
        super(stream, dataSource);

        this.stream2 = stream;
        this.bytesRemaining = expectedLength;

        // A zero-length body is closed as soon as it is created.
        if (bytesRemaining == 0) {
            closeSource(HeaderPairs.EMPTY);
        }
    }

    @Override
    public final long read(SegmentBuffer readBuffer, long totalBytesToRead) {
        try {
            if (totalBytesToRead < 0) {
                Checks.throwIllegalArgument(TextUtil.concat("byteCount < 0: ", totalBytesToRead));
                return 0;
            }
            if (closed) {
                Checks.throwIllegalState("closed");
                return 0;
            }
            // After every expected byte has been read, further reads report end of stream.
            if (bytesRemaining == 0) return -1;

            // With 10 bytes remaining and 8192 requested, at most 10 are read, so the next
            // response on the connection is not consumed.
            long read = super.read(readBuffer, Math.min(bytesRemaining, totalBytesToRead));
            if (read == -1) {
                stream2.connection.markNoNewExchanges();
                ProtocolException e = new ProtocolException("unexpected end of stream");
                closeSource(ResponseCodec.TRUNCATED_TRAILERS);
                throw e;
            }

            // For example, 10 remaining with 6 read leaves 4. Another read of 4 reaches 0 and
            // closes the source with empty trailers.
            bytesRemaining -= read;
            if (bytesRemaining == 0) {
                closeSource(HeaderPairs.EMPTY);
            }
            return read;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void close() {
        if (closed) return;
        // Only a body with unread bytes needs draining before it can be closed.
        if (bytesRemaining != 0) {
            boolean discardedAll = false;
            try {
                discardedAll = IoUtil.discard(this, 100);
            } catch (IOException ignored) {
            }

            if (!discardedAll) {
                stream2.connection.markNoNewExchanges();
                closeSource(ResponseCodec.TRUNCATED_TRAILERS);
            }
        }
        closed = true;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
