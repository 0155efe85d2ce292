/*
 * Trust manager whose checks return without inspecting the chain, so any client or server
 * certificate passes the TLS handshake.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts any server certificate. Used only to read a WebDAV server's certificate so it can be
 * shown to the user, who decides whether to trust (pin) it; no data is sent over such a connection.
 */
public final class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null, so callers that iterate the accepted issuers see none.
        return new X509Certificate[0];
    }
}
