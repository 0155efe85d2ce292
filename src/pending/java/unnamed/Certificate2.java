/*
 * Builds a certificate from an ASN.1 sequence of three elements: the to-be-signed part, the
 * signature algorithm and the signature bit string. The sequence itself is kept, and c() returns
 * it.
 */
package unnamed;

public final class Certificate2 extends a1 {
    public Asn1Stream sequence;
    public TbsCertificate tbsCertificate;
    public TaggedPair signatureAlgorithm;
    public BitStringBase signature;

    /**
     * An existing Certificate2 is returned as it is, null input gives null, and any other input is
     * first passed through Asn1Stream.getInstance.
     */
    public static Certificate2 getInstance(Object obj) {

        if (obj instanceof Certificate2) {
            return (Certificate2) obj;
        } else if (obj != null) {
            Asn1Stream r = Asn1Stream.getInstance(obj);

            Certificate2 cert = new Certificate2();
            cert.sequence = r;

            // Only a three-element sequence is accepted; any other size goes to
            // KeyFactory2.throwIllegalArgumentText, and if that call returns, getInstance returns
            // null.
            if (r.size() != 3) {
                KeyFactory2.throwIllegalArgumentText("sequence wrong size for a certificate");
            } else {
                cert.tbsCertificate = TbsCertificate.getInstance(r.getObjectAt(0));
                cert.signatureAlgorithm = TaggedPair.getInstance(r.getObjectAt(1));
                cert.signature = BitStringBase.concatBits(r.getObjectAt(2));

                return cert;
            }
        }
        return null;

    }

    @Override
    public final Asn1Object c() {
        return sequence;
    }
}
