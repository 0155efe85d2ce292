/*
 * Accepts an SSL socket only when Conscrypt is available and the socket is a Conscrypt socket,
 * then returns a new ConscryptTlsAdapter that does not use the given socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketFactory implements SocketAdapterFactory {
    public ConscryptSocketFactory() {
    }

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return ConscryptTlsAdapter.CONSCRYPT_AVAILABLE && Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final TlsSocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        return new ConscryptTlsAdapter();
    }
}
