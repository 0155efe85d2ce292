/*
 * Decides whether a TLS peer certificate covers the host name being connected to. verify rejects
 * non-ASCII names and passes the first peer certificate to matches, which checks IP literals
 * against IP-address subject alternative names and other names against DNS names, allowing a
 * single wildcard label. getSubjectAltNames extracts the entries of one type and yields an empty
 * list when the certificate has none or cannot be parsed, which makes matching fail. The class
 * holds no state, so the single INSTANCE can be shared.
 */
package unnamed;

import kotlin.text.StringsKt;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Matches a host name against the subject alternative names of the peer certificate.
 */
public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    /**
     * Each alternative name is a list of a type number and a value; entries that are short,
     * null-valued or of another type are skipped. Type 2 is a DNS name and type 7 an IP address.
     */
    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        List allSubjectAltNames;
        try {
            Collection altIPAndDNSNames = certificate.getSubjectAlternativeNames();
            if (altIPAndDNSNames == null) {
                return EmptyListHolder.INSTANCE;
            }
            ArrayList result = new ArrayList();
            Iterator it = altIPAndDNSNames.iterator();
            while (it.hasNext()) {
                List altName = (List) it.next();
                if (altName != null && altName.size() >= 2 && EqualityUtils.areEqual(altName.get(0), type)) {
                    Object altNameEntry = altName.get(1);
                    if (altNameEntry == null) {
                        continue;
                    } else {
                        result.add((String) altNameEntry);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            allSubjectAltNames = EmptyListHolder.INSTANCE;
        }
        return allSubjectAltNames;
    }

    /**
     * True when the UTF-8 size of the text equals its length, i.e. it holds ASCII characters only.
     */
    public static boolean isAscii(String text) {
        // Counts UTF-8 bytes: 1 below 0x80, 2 below 0x800, 4 for a valid surrogate pair consuming
        // two chars, 1 for a lone surrogate, 3 otherwise. The count equals the length only when
        // every char takes one byte; for example "café" has length 4 but counts 5.
        int encodedLength = text.length();
        int endIndex = text.length();
        if (endIndex >= 0) {
            if (endIndex > text.length()) {
                String message = StringBuilderUtils.withInt(endIndex, "endIndex > string.length: ", " > ").append(text.length()).toString();
                throw new IllegalArgumentException(message.toString());
            }
            long utf8Count = 0L;
            int index = 0;
            while (index < endIndex) {
                char ch = text.charAt(index);
                if (ch < '\u0080') {
                    utf8Count += 1L;
                } else {
                    long byteCount;
                    if (ch < '\u0800') {
                        byteCount = 2L;
                    } else {
                        if (ch >= '\ud800' && ch <= '\udfff') {
                            int next = index + 1;
                            char low = next < endIndex ? text.charAt(next) : '\0';
                            if (ch <= '\udbff' && low >= '\udc00' && low <= '\udfff') {
                                utf8Count += 4L;
                                index += 2;
                                continue;
                            }
                            utf8Count += 1L;
                            index = next;
                            continue;
                        }
                        byteCount = 3L;
                    }
                    utf8Count += byteCount;
                }
                index++;
            }
            return encodedLength == ((int) utf8Count);
        }
        Errors.fail(MessageFormatter.format(endIndex, "endIndex < beginIndex: ", " < 0"));
        return false;
    }

    public static boolean matches(String hostname, X509Certificate certificate) {
        // IP literals are compared after both sides pass through toCanonicalHost; a host that
        // cannot be canonicalized matches nothing.
        if (HostUtils.ipAddressPattern.matches(hostname)) {
            String pattern2 = HostUtils.toCanonicalHost(hostname);
            if (pattern2 == null) {
                return false;
            }
            List subjectAltNames = getSubjectAltNames(certificate, 7);
            // An empty list, whether from no names or a parse failure, means no match.
            if (subjectAltNames.isEmpty()) {
                return false;
            }
            Iterator it = subjectAltNames.iterator();
            while (it.hasNext()) {
                if (pattern2.equals(HostUtils.toCanonicalHost((String) it.next()))) {
                    return true;
                }
            }
            return false;
        }
        String unicodeLowercase = hostname;
        String hostname2 = unicodeLowercase;
        // Only ASCII names are lowercased, using Locale.US so the result does not depend on the
        // device locale; the getClass calls serve as null checks.
        if (isAscii(hostname2)) {
            Locale locale = Locale.US;
            locale.getClass();
            String asciiLowercase = unicodeLowercase.toLowerCase(locale);
            asciiLowercase.getClass();
            hostname2 = asciiLowercase;
        }
        List allSubjectAltNames = getSubjectAltNames(certificate, 2);
        if (allSubjectAltNames.isEmpty()) {
            return false;
        }
        Iterator it2 = allSubjectAltNames.iterator();
        while (it2.hasNext()) {
            String str = (String) it2.next();
            String pattern3 = str;
            // Empty names, names starting with a dot and names ending with two dots, on either
            // side, are skipped.
            if (!(hostname2.length() == 0 || StringHelper.startsWithMaybeIgnoreCase(hostname2, ".", false) || hostname2.endsWith("..") || pattern3 == null || pattern3.length() == 0 || StringHelper.startsWithMaybeIgnoreCase(pattern3, ".", false) || pattern3.endsWith(".."))) {
                // Appending a trailing dot makes "a.b" and "a.b." compare equal.
                String hostnameLower = !hostname2.endsWith(".") ? hostname2.concat(".") : hostname2;
                String patternLower = !pattern3.endsWith(".") ? pattern3.concat(".") : pattern3;
                String unicodeLowercase2 = patternLower;
                String patternLower2 = unicodeLowercase2;
                if (isAscii(unicodeLowercase2)) {
                    Locale locale2 = Locale.US;
                    locale2.getClass();
                    String asciiLowercase2 = patternLower.toLowerCase(locale2);
                    asciiLowercase2.getClass();
                    patternLower2 = asciiLowercase2;
                }
                if (!StringsKt.contains(patternLower2, "*", false)) {
                    if (hostnameLower.equals(patternLower2)) {
                        return true;
                    }
                } else if (StringHelper.startsWithMaybeIgnoreCase(patternLower, "*.", false) && StringsKt.indexOf(patternLower, '*', 1, false) == -1 && hostnameLower.length() >= patternLower2.length() && !"*.".equals(patternLower2)) {
                    String hostnameSuffix = patternLower2.substring(1);
                    if (!hostnameLower.endsWith(hostnameSuffix)) {
                        continue;
                    } else {
                        // Worked case: pattern "*.b.c." gives suffix ".b.c."; for host "a.b.c."
                        // pos is 1 and "a" has no dot, so it matches, while for "x.a.b.c." pos is
                        // 3 and "x.a" holds a dot, so it is skipped.
                        int pos = hostnameLower.length() - hostnameSuffix.length();
                        // The wildcard may only cover a single label.
                        if (pos > 0) {
                            if (StringsKt.lastIndexOf(hostnameLower, '.', pos - 1, false) != -1) {
                                continue;
                            }
                        }
                        return true;
                    }
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        // getClass throws NullPointerException for a null host name or session.
        hostname.getClass();
        sslSession.getClass();
        if (!isAscii(hostname)) {
            return false;
        }
        try {
            // The first peer certificate is the peer's own; an unverified session throws
            // SSLPeerUnverifiedException, an SSLException, giving false.
            Certificate cert1 = sslSession.getPeerCertificates()[0];
            cert1.getClass();
            return matches(hostname, (X509Certificate) cert1);
        } catch (SSLException e) {
            return false;
        }
    }

}
