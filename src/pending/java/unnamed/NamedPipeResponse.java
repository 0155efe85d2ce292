/*
 * An SMB transaction response for a named pipe. It forwards received bytes to the transport's
 * pipe, reports 0 from available, and wraps the superclass text in toString.
 */
package unnamed;

public final class NamedPipeResponse extends SmbResponse {

    public Transport transport;

    @Override
    public final String toString() {
        return new String(StringUtils.appendAll(new StringBuilder("TransTransactNamedPipeResponse["), super.toString(), "]"));
    }

    @Override
    public final int onDataReceived(byte[] data, int size, int off) {
        // Without an input listener the data is dropped; in both cases the incoming off is
        // returned unchanged.
        Callback2 listener = transport.input;
        if (listener != null) {
            // hand the data to the pipe's reader and wake it up
            Pipe pipe = (Pipe) listener;
            synchronized (pipe.lock) {
                pipe.receive(data, size, off);
                pipe.lock.notify();
                return off;
            }
        }
        return off;
    }

    @Override
    public final int available(byte[] data) {
        return 0;
    }
}
