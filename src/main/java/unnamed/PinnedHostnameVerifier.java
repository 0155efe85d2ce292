/*
 * Wraps another hostname verifier and adds a pinned-certificate fallback. The delegate's verdict
 * is checked first, and only a session it rejects goes on to compare the leaf peer certificate's
 * fingerprint with the stored one.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class PinnedHostnameVerifier implements HostnameVerifier {
    public final HostnameVerifier delegate;
    public final String fingerprint;

    public PinnedHostnameVerifier(HostnameVerifier delegate, String fingerprint) {
        this.delegate = delegate;
        this.fingerprint = fingerprint;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        String pinnedFP = fingerprint;
        if (delegate.verify(hostname, session)) {
            return true;
        }
        // fall back to accepting a peer certificate that matches the pinned fingerprint
        try {
            // Only the first certificate in the peer chain is fingerprinted; an empty chain, a
            // non-X.509 leaf, or any exception while reading or hashing yields false.
            Certificate[] certs = session.getPeerCertificates();
            if (certs.length <= 0) {
                return false;
            }
            Certificate peerCert = certs[0];
            if (!(peerCert instanceof X509Certificate)) {
                return false;
            }
            String actualFP = ApkInstaller.sha256Fingerprint((X509Certificate) peerCert);
            return actualFP.equals(pinnedFP);
        } catch (Exception e) {
            return false;
        }
    }
}
