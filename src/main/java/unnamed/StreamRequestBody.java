/*
 * Adapts an InputStream to OkHttp's RequestBody, labelled with the octet-stream media type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** A request body of unknown length read from a stream (sent chunked). */
public final class StreamRequestBody extends RequestBody {
    public final InputStream stream;

    public StreamRequestBody(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public MediaType contentType() {
        return WebDavClient.OCTET_STREAM_TYPE;
    }

    @Override
    public long contentLength() {
        // -1 is OkHttp's value for an unknown length.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // try-with-resources closes the source, and with it the wrapped stream, after writing or
        // on failure. The stream is consumed and closed by the first write, so the body can be
        // written only once.
        try (Source source = Okio.source(stream)) {
            sink.writeAll(source);
        }
    }
}
