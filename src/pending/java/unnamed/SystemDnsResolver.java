/*
 * Resolves a hostname to all of its addresses through the platform lookup and returns them as a
 * list, shared through the single INSTANCE.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class SystemDnsResolver implements DnsResolver {
    public static final SystemDnsResolver INSTANCE = new SystemDnsResolver();

    @Override
    public final List resolve(String hostname) {
        try {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                return ArrayExtensions.toList(addresses);
            } catch (NullPointerException e) {
                UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(hostname));
                unknownHost.initCause(e);
                throw unknownHost;
            }
        } catch (Throwable th) {
            // Every throwable, including the checked UnknownHostException, is rethrown unchanged,
            // so callers can get it even though resolve declares nothing.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
