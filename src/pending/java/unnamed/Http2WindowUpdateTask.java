/*
 * Sends one HTTP/2 WINDOW_UPDATE frame for streamId when getValue runs, letting the peer send
 * windowSizeIncrement more bytes; in HTTP/2 stream 0 addresses the connection-level window.
 */
package unnamed;

import java.io.IOException;

public final class Http2WindowUpdateTask implements ValueProvider {
    public final Http2Session connection;

    public final int streamId;

    public final long windowSizeIncrement;

    public Http2WindowUpdateTask(Http2Session connection, int streamId, long windowSizeIncrement) {
        this.connection = connection;
        this.streamId = streamId;
        this.windowSizeIncrement = windowSizeIncrement;
    }

    @Override
    public final Object getValue() {
        Http2Session connection = this.connection;
        int streamId = this.streamId;
        long windowSizeIncrement = this.windowSizeIncrement;
        try {
            connection.writer.windowUpdate(windowSizeIncrement, streamId);
        } catch (IOException e) {
            // A write failure closes the whole connection with PROTOCOL_ERROR as both codes and
            // the IOException as cause; getValue still returns normally.
            connection.close(Http2ErrorCode.PROTOCOL_ERROR, Http2ErrorCode.PROTOCOL_ERROR, e);
        }
        return UnitValue.INSTANCE;
    }
}
