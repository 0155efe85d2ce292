/*
 * An immutable HTTP response record. It holds the request, protocol, status, headers, body,
 * timings and the linked network, cache and prior responses. The constructor rejects nulls for the
 * required parts and derives successful from the status code. newBuilder turns the record back
 * into a mutable xf3 for building a changed response. peekBody reads up to 2048 bytes from a peek
 * of the body's source, and close closes the body.
 */
package unnamed;

import java.io.Closeable;

public final class Response implements Closeable {

    public final BillingSyncRequest request;
    public final f73 protocol;
    public final String message;
    public final int code;
    public final bp1 handshake;
    public final HeaderPairs headers;
    public final ResponseBody body;
    public final n44 exchange;
    public final Response networkResponse;
    public final Response cacheResponse;
    public final Response priorResponse;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;
    public final qt0 cacheControl;
    public final zl4 trailers;
    public final boolean successful;

    public Response(
            BillingSyncRequest request,
            f73 protocol,
            String message,
            int code,
            bp1 handshake,
            HeaderPairs headers,
            ResponseBody body,
            n44 exchange,
            Response networkResponse,
            Response cacheResponse,
            Response priorResponse,
            long sentRequestAtMillis,
            long receivedResponseAtMillis,
            qt0 cacheControl,
            zl4 trailers) {
        // throw null raises NullPointerException. handshake, headers, exchange, cacheControl and
        // the linked responses may still be null.
        if (request == null) throw null;
        if (protocol == null) throw null;
        if (message == null) throw null;
        if (body == null) throw null;
        if (trailers == null) throw null;
        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.exchange = exchange;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.cacheControl = cacheControl;
        this.trailers = trailers;
        // For example, 204 counts as successful, while 199 and 300 do not.
        this.successful = 200 <= code && code < 300;
    }

    public final xf3 newBuilder() {
        // These defaults are all overwritten below by this response's values, so they only show
        // what an empty builder would start with.
        xf3 builder = new xf3(0);
        builder.code = -1;
        builder.body = ResponseBody.EMPTY_BODY;
        builder.trailers = zl4.o1;
        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.handshake = this.handshake;
        // Headers pass through jy1.n, while every other field is assigned by reference.
        builder.headers = jy1.n(this.headers);
        builder.body = this.body;
        builder.exchange = this.exchange;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.sentRequestAtMillis = this.sentRequestAtMillis;
        builder.receivedResponseAtMillis = this.receivedResponseAtMillis;
        builder.cacheControl = this.cacheControl;
        builder.trailers = this.trailers;
        return builder;
    }

    @Override
    public final void close() {
        // The constructor's null check guarantees a body exists to close.
        this.body.close();
    }

    public final zf3 peekBody() {
        ResponseBody body = this.body;
        ya3 source = body.source().peek();
        r10 buffer = new r10();
        source.m(2048L);
        long read;
        // Copies at most 2048 bytes of the peeked source into the buffer
        for (long toCopy = Math.min(2048L, source.b_2.b_2); toCopy > 0L; toCopy -= read) {
            read = source.G(buffer, toCopy);
            // A -1 means the source ended before toCopy bytes arrived. throwEof is called, and
            // null is returned only if that call does not throw.
            if (read == -1L) {
                KeyFactory2.throwEof();
                return null;
            }
        }
        // The result pairs the body's content type with the buffer and its byte count.
        Charsets2 vg = body.contentType();
        long bufferSize = buffer.b_2;
        return new zf3(vg, bufferSize, buffer);
    }

    @Override
    public final String toString() {
        // request.b is cast to WebDavUrl, so toString throws ClassCastException if b holds any
        // other type.
        return "Response{protocol=" + this.protocol + ", code=" + this.code +
                ", message=" + this.message + ", url=" + ((WebDavUrl) this.request.b) + "}";
    }
}
