/*
 * Wraps a platform trust manager: client checks and accepted issuers go straight to the delegate,
 * and only a server chain the delegate rejects gets a second check against the pinned fingerprint.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the system trusts, and besides that a server whose own (leaf) certificate has the
 * pinned SHA-256 fingerprint, so a self-signed WebDAV server the user accepted can be reached.
 */
public final class PinnedTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;
    public final String fingerprint;

    public PinnedTrustManager(X509TrustManager delegate, String fingerprint) {
        this.delegate = delegate;
        this.fingerprint = fingerprint;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            delegate.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Every failed path rethrows the delegate's exception, so callers see the system's
            // reason; an empty chain or a digest error counts as no match.
            if (chain == null || chain.length == 0) throw e;
            String actual;
            try {
                actual = ApkInstaller.sha256Fingerprint(chain[0]);
            } catch (Exception digestError) {
                throw e;
            }
            // Case is ignored, so hex digits in either case match; a null fingerprint never
            // matches.
            if (!actual.equalsIgnoreCase(fingerprint)) throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
