/*
 * Indexes certificates by subject name, so an issuer is found by looking up a certificate's issuer
 * name and then confirmed by verifying the certificate's signature with each candidate's public
 * key. Insertion order is kept in the map and in every set, so earlier certificates are tried
 * first, and an equal certificate given twice is stored once.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateIssuerIndex implements IssuerFinder {
	public final LinkedHashMap issuerIndex;

	public CertificateIssuerIndex(X509Certificate... certificates) {
		LinkedHashMap<X500Principal, Set<X509Certificate>> linkedHashMap = new LinkedHashMap<X500Principal, Set<X509Certificate>>();
		for (X509Certificate cert: certificates) {
			X500Principal key = cert.getSubjectX500Principal();
			Set<X509Certificate> v = linkedHashMap.get(key);
			if (v == null) {
				v = new LinkedHashSet<X509Certificate>();
				linkedHashMap.put(key, v);
			}
			v.add(cert);
		}
		this.issuerIndex = linkedHashMap;
	}

	public final X509Certificate findIssuer(X509Certificate cert) {
		// Returns null when no certificate has that subject; otherwise the first candidate whose
		// key verifies wins, and any verification exception just moves on to the next.
		Set<X509Certificate> matches = (Set<X509Certificate>) issuerIndex.get(cert.getIssuerX500Principal());
		if (matches == null) {
			return null;
		}
		for(X509Certificate match : matches) {
			try {
				cert.verify(match.getPublicKey());
				return match;
			} catch (Exception ex) { }
		}
		return null;
	}

	/**
	 * Map and set equality ignore order, so two indexes built from the same certificates in
	 * different orders are equal.
	 */
	public final boolean equals(Object o) {
		return (o == this)
				|| (o instanceof CertificateIssuerIndex)
				&& ((CertificateIssuerIndex) o).issuerIndex.equals(this.issuerIndex);
	}

	public final int hashCode() {
		return this.issuerIndex.hashCode();
	}
}
