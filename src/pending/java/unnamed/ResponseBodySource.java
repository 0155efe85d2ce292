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

    // The second copy of this name (from ResponseBodySource.2.java), a class of its own, kept here nested.
    /**
     * Base for sources that read a body from the connection's source and release
     * the stream once the body has been read.
     */
    public static abstract class HttpBodySource implements StreamSource {
    	public final WebDavUrl stream;
    	public final HttpStreamReader connection;
    	public final SwappableTimeout timeout;
    	public boolean closed;

    	public HttpBodySource(HttpStreamReader connection, WebDavUrl stream) {
    		if (stream == null) throw new NullPointerException();
    		this.connection = connection;
    		this.stream = stream;
    		// The upstream timeout is wrapped so closeSource can detach it by swapping in NONE.
    		this.timeout = new SwappableTimeout(((BufferedStreamSource) connection.channel.source).upstream.timeout());
    	}

    	@Override
    	public long read(DataBuffer sink, long byteCount) {
    		HttpStreamReader oioConnection = this.connection;
    		if (sink == null) throw new NullPointerException();
    		try {
    			return ((BufferedStreamSource) oioConnection.channel.source).read(sink, byteCount);
    		} catch (Exception e) {
    			// the read can throw an IOException that it does not declare
    			if (e instanceof IOException) {
    				// On I/O failure the carrier stops taking new streams and the body is closed with
    				// empty headers before the rethrow.
    				oioConnection.carrier.noNewStreams();
    				closeSource(HttpStreamReader.emptyHeaders);
    			}
    			throw e;
    		}
    	}

    	public final void closeSource(HeaderPairs headers) {
    		if (headers == null) throw new NullPointerException();
    		HttpStreamReader oioConnection = this.connection;
    		byte b = oioConnection.state;
    		// state 6 marks the body as closed; only state 5 may be closed here
    		if (b == 6) return;
    		if (b != 5) {
    			// Any state other than 5 or 6 is reported as an error and left unchanged.
    			Errors.stateError(oioConnection.state, "state: ");
    			return;
    		}
    		// The old delegate's deadline and timeout are cleared after the swap, so this source stops
    		// enforcing them.
    		SwappableTimeout forwardingTimeout = this.timeout;
    		TimeoutPolicy timeout = forwardingTimeout.delegate;
    		forwardingTimeout.delegate = TimeoutPolicy.NONE;
    		timeout.clearDeadline();
    		timeout.clearTimeout();
    		oioConnection.state = 6;
    		// Cookies are stored only when headers are non-empty and a client with cookie storage
    		// exists.
    		if (headers.size() <= 0) return;
    		HttpClientConfig client = oioConnection.client;
    		if (client == null) return;
    		CookieStorage cookieStorage = client.cookieStorage;
    		if (cookieStorage != null) {
    			Cookies.receiveFromHeaders(cookieStorage, this.stream, headers);
    		}
    	}

    	@Override
    	public final TimeoutPolicy timeout() {
    		return this.timeout;
    	}
    }
}
