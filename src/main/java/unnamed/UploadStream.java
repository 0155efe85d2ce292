/*
 * OutputStream that forwards every write to a PipedOutputStream whose reading end an upload Future
 * consumes. close is the point where the writer and the upload meet.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The stream a remote file is written through while its upload runs on another thread. Closing it
 * ends the data and waits for the upload; a failed upload is thrown from close().
 */
public final class UploadStream extends OutputStream {
    public final PipedOutputStream pipe;
    public final Future upload;
    public final String path;
    public final byte kind;

    public UploadStream(PipedOutputStream pipe, Future upload, String path, byte kind) {
        this.pipe = pipe;
        this.upload = upload;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void write(int b) throws IOException {
        // Piped writes block while the pipe's buffer is full until the reading side takes data, so
        // the upload must already be running.
        pipe.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        pipe.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        pipe.flush();
    }

    @Override
    public void close() throws IOException {
        // The pipe is closed before waiting so the reader sees end of stream; waiting first would
        // leave the upload blocked on more data and get() would never return.
        pipe.close();
        try {
            upload.get();
        } catch (InterruptedException e) {
            // The interrupt flag is restored before converting to InterruptedIOException, so
            // callers further up can still see it.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("upload of " + path + " interrupted");
        } catch (ExecutionException e) {
            // The upload's own exception is unwrapped from the ExecutionException and kept as the
            // cause of the thrown IOException.
            throw new IOException("upload of " + path + " failed", e.getCause());
        }
    }
}
