package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseBodySource implements BitStringParser {
    public final CodedWriter source;
    public BitStringStream stream;

    public ResponseBodySource(CodedWriter codedWriter) {
        this.source = codedWriter;
    }

    /**
     * Reads the whole stream eagerly, then pairs the bytes with the pad bits seen at its end.
     */
    public static ConstructedBitString readAll(CodedWriter asn1Type) throws IOException {
        BitStringStream asn1StreamingDecoder = new BitStringStream(asn1Type);
        byte[] bytes = CursorUtil.readFully(asn1StreamingDecoder);
        // The pad bits are only known once the stream has been read.
        int padBits = asn1StreamingDecoder.padBits;
        return new ConstructedBitString(padBits, bytes);
    }

    @Override
    public final Asn1Object toObject() {
        try {
            return readAll(this.source);
        } catch (IOException e) {
            // The IOException is handed to Errors.raise. Null comes back only if raise returns
            // normally.
            Errors.raise(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public final int getPadBits() {
        // Requires getStream to have been called first, or stream is null. The value is for the
        // stream most recently handed out.
        return this.stream.padBits;
    }

    @Override
    public final Asn1Object loadObject() throws IOException {
        return readAll(this.source);
    }

    @Override
    public final InputStream getStream() {
        // Each call replaces the stream whose pad bits getPadBits reports.
        BitStringStream asn1StreamingDecoder = new BitStringStream(this.source);
        this.stream = asn1StreamingDecoder;
        return asn1StreamingDecoder;
    }
}
