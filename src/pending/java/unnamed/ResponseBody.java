/*
 * Subclasses supply a content type, a length and a BufferedSource. byteStream wraps that source as
 * an InputStream, close hands it to Util.closeQuietly, and string decodes it fully using the
 * content type's charset or a default. EMPTY_BODY is a shared instance built once from an empty
 * element.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class ResponseBody implements Closeable {
    public static final BufferBody EMPTY_BODY;
    public abstract Charsets2 contentType();
    public abstract long contentLength();
    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    // Reads the whole body and always closes the source afterwards.
    public final String string() {
        try {
            BufferedSource source = source();
            String readString;
            try {
                Charsets2 contentType = contentType();
                Charset charset = null;
                if (contentType != null) {
                    charset = Charsets2.charset(contentType);
                }
                // This default is used when there is no content type or the content type yields no
                // charset.
                if (charset == null) {
                    charset = CharsetDefaults.DEFAULT;
                }
                readString = source.readString(ReaderUtil.bomReader(source, charset));
            } catch (Throwable th2) {
                if (source != null) {
                    try {
                        source.close();
                    } catch (Throwable closeError) {
                        // The close failure is kept as suppressed, so the read error stays the one
                        // that is thrown.
                        ThrowableUtil.addSuppressed(th2, closeError);
                    }
                }
                throw th2;
            }
            source.close();
            return readString;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }

    static {
        Element bStringHexToBytes = Element.EMPTY;
        Buffer buffer = new Buffer();
        buffer.write(bStringHexToBytes);
        // The length is taken from the same element that was written into the buffer, so the two
        // agree.
        EMPTY_BODY = new BufferBody(null, ((long) bStringHexToBytes.data.length), buffer);
    }
}
