/*
 * Worker thread that resolves one host name and records either the result or an
 * UnknownHostException, then signals a shared lock object.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NameQueryThread extends Thread {
    public final StateCopier lock;
    public DnsResolver result;
    public UnknownHostException lastError;
    public final String host;
    public final int nameType;
    public final InetAddress address;

    public NameQueryThread(StateCopier lock, String host, int nameType, InetAddress svr) {
        super(StringUtils.concat("JCIFS-QueryThread: ", host));
        this.result = null;
        this.lock = lock;
        this.host = host;
        this.nameType = nameType;
        this.address = svr;
    }

    @Override
    public void run() {
        try {
            this.result = DnsResolver.resolve(this.host, this.nameType, this.address);
        } catch (UnknownHostException uhe) {
            this.lastError = uhe;
        } catch (Exception ex) {
            // Any other failure becomes an UnknownHostException carrying its message, so callers
            // check only one error type.
            this.lastError = new UnknownHostException(ex.getMessage());
        } finally {
            // The finally block runs whatever the outcome, so the pending count drops once for
            // each thread. notify wakes one thread waiting on the lock.
            synchronized (this.lock) {
                this.lock.pending--;
                this.lock.notify();
            }
        }

    }
}
