/*
 * Request body that streams a file's bytes into a FrameWriter and reports the file's current
 * length and the given content type. writeTo copies up to 8192 bytes per read and emits after each
 * one until the source returns -1.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A file body
 */
public final class FileRequestBody extends OutgoingPacket {

    public final PacketHeader contentType;
    public final File file;

    public FileRequestBody(PacketHeader contentType, File file) {
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    public final long contentLength() {
        return file.length();
    }

    @Override
    public final PacketHeader contentType() {
        return contentType;
    }

    @Override public final void writeTo(FrameWriter bufferedSink) throws IOException {
        File file = this.file;

        // A missing file makes the FileInputStream constructor throw here, before the try, so
        // there is no stream to close.
        InputStreamSource is = new InputStreamSource(new FileInputStream(file), StreamTimeout.DEFAULT);
        try {
            while (is.read(bufferedSink.buffer, 8192L) != -1L)
                bufferedSink.emit();
        } catch (Throwable t) {
            // On failure the stream is closed with the thrown error passed along, and the same
            // error then propagates.
            try
            {
                throw t;
            }
            finally
            {
                CloseUtils.closeFinally(is, t);
            }
        }
        is.close();
    }
}
