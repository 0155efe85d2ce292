/*
 * A FrameBody over a fixed byte array and media type, handing both the array and code to the
 * writer.
 */
package unnamed;

public final class StreamFrame extends FrameBody {
    public final int code;
    public final byte[] payload;
    public final Charsets2 header;

    public StreamFrame(int code, Charsets2 mediaType, byte[] content) {
        this.header = mediaType;
        this.code = code;
        this.payload = content;
    }

    @Override
    public final long contentLength() {
        // contentLength and writeTo both use code rather than payload.length, so the reported
        // length and the count written always match.
        return this.code;
    }

    @Override
    public final Charsets2 contentType() {
        return this.header;
    }

    @Override
    public final void writeTo(FrameWriter frameOutputStream) {
        byte[] payload = this.payload;
        frameOutputStream.write(this.code, payload);
    }
}
