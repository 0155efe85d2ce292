/*
 * Decodes a GIF from an input stream by reading the whole stream into memory and passing the
 * bytes, wrapped in a ByteBuffer, to the buffer-based decoder. handles accepts a source when the
 * DISABLE_ANIMATION option is false and the header parsers, using the byte pool, report the type
 * as GIF.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifTypeDecoder implements ResourceDecoder {
    public final GifBufferDecoder gifDecoderProvider;
    public final BytePool byteArrayPool;
    public final ArrayList parsers;

    public StreamGifTypeDecoder(final ArrayList parsers, final GifBufferDecoder gifDecoderProvider, final BytePool byteArrayPool) {
        this.parsers = parsers;
        this.gifDecoderProvider = gifDecoderProvider;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final DecodedResource decode(final Object source, final int width, final int height, final Options2 options) {
        final InputStream inputStream = (InputStream)source;
        // Copies in 16 KiB chunks; the output stream starts at one chunk and grows as needed, so
        // the whole stream ends up in memory.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            final byte[] buffer = new byte[16384];
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
        }
        catch (final IOException ex) {
            // A read error logs at level 5 (WARN) when that level is loggable and returns null
            // instead of throwing; whatever was read before the error is discarded.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", (Throwable)ex);
            }
            return null;
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        return this.gifDecoderProvider.decode(ByteBuffer.wrap(byteArray), width, height, options);
    }

    @Override
    public final boolean handles(final Object source, final Options2 options) {
        final InputStream inputStream = (InputStream)source;
        return !(Boolean)options.get(GifDecodeOptions.DISABLE_ANIMATION) && HeaderParserUtil.getType(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
