/*
 * SocketAdapter for Conscrypt TLS sockets. Whether Conscrypt can be used is decided once, when the
 * class loads. The protocol methods act only on sockets that Conscrypt recognises and return null
 * or do nothing for any other socket.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapter implements SocketAdapter {

    public static final ConscryptSocketFactory SOCKET_HELPER = new ConscryptSocketFactory();
    public static final boolean CONSCRYPT_AVAILABLE;

    static {
        // Loads a nested Conscrypt class without initializing it, to probe the classpath. If the
        // library is absent, the resulting ClassNotFoundException or NoClassDefFoundError only
        // leaves the flag false instead of failing class initialization.
        boolean isUsable = false;
        try {
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptCheck.class.getClassLoader());
            if (Conscrypt.isAvailable() && ConscryptCheck.isSupportedVersion()) {
                isUsable = true;
            }
        } catch (ClassNotFoundException | NoClassDefFoundError unused) {
        }
        CONSCRYPT_AVAILABLE = isUsable;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final boolean isSupported() {
        return CONSCRYPT_AVAILABLE;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        if (matchesSocket(sSLSocket)) {
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String str, List protocols, Element element) {
        if (matchesSocket(sslSocket)) {
            // Turns on session tickets, then sets the ALPN list, which ProtocolUtils.copyOf turns
            // into a String array.
            Conscrypt.setUseSessionTickets(sslSocket, true);
            TlsPlatform platform = TlsPlatform.INSTANCE;
            String[] protocolArray = (String[]) ProtocolUtils.copyOf(protocols).toArray(new String[0]);
            Conscrypt.setApplicationProtocols(sslSocket, protocolArray);
        }
    }
}
