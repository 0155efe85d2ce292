package unnamed;

import java.io.IOException;

/**
 * Base for sources that read a body from the connection's source and release
 * the stream once the body has been read.
 */
public abstract class ResponseBodySource implements StreamSource {
	public final WebDavUrl stream;
	public final HttpStreamReader connection;
	public final SwappableTimeout timeout;
	public boolean closed;

	public ResponseBodySource(HttpStreamReader connection, WebDavUrl stream) {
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
