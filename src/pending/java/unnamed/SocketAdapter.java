/*
 * Describes a TLS socket helper: whether it is available, whether it matches a given SSLSocket,
 * and how to read the selected protocol and configure TLS extensions, where the last two may throw
 * NoSuchMethodException.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    public boolean isSupported();

    public boolean matchesSocket(SSLSocket socket);

    public String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;

    public void configureTlsExtensions(SSLSocket socket, String name, List list, Element element) throws NoSuchMethodException;
}
