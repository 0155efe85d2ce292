/*
 * ASN.1 form of GCM parameters: a sequence holding the nonce as an octet string and an optional
 * ICV length in bytes, which defaults to 12 when absent. getInstance parses such a sequence and
 * checks the length, while toASN1Primitive writes the fields back and leaves the default length
 * out.
 */
package unnamed;

public final class GcmParameters extends Asn1Element {
    public byte[] nonce;
    public int tagLength;

    public GcmParameters(int tagLength, byte[] nonce) {
        this.nonce = ArrayUtil.copyOf(nonce);
        GcmParameters.checkTagLength(tagLength);
        this.tagLength = tagLength;
    }

    public static GcmParameters getInstance(Object object) {
        if (object instanceof GcmParameters) {
            return (GcmParameters)object;
        }
        Asn1Integer asn1Integer = null;
        if (object == null) return null;
        Asn1Stream asn1Stream = Asn1Stream.getInstance(object);
        GcmParameters parameters = new GcmParameters();
        int n = asn1Stream.size();
        // One element means nonce only, with the length defaulting to 12; two add an explicit
        // length; any other size throws.
        if (n >= 1 && n <= 2) {
            parameters.nonce = OctetStringHolder.getInstance(asn1Stream.getObjectAt(0)).value;
            if (asn1Stream.size() >= 2) {
                asn1Integer = Asn1Integer.getInstance(asn1Stream.getObjectAt(1));
            }
            int n2 = asn1Integer == null ? 12 : asn1Integer.intValue();
            GcmParameters.checkTagLength(n2);
            parameters.tagLength = n2;
            return parameters;
        }
        ErrorHelper.throwIllegalArgumentText(Checks.formatMessage("Bad sequence size: ", n));
        return null;
    }

    public static void checkTagLength(int n) {
        // Accepted lengths are 12 to 16, or 4 to 16 when the allow_short_tags setting is true;
        // anything outside throws.
        int n2 = ConfigProperties.getBoolean("org.bouncycastle.gcm.allow_short_tags") ? 4 : 12;
        if (n < n2 || n > 16) {
            ErrorHelper.throwIllegalArgumentText(Checks.formatMessage("Invalid ICV length: ", n));
        }
    }

    @Override
    public final Asn1Object toASN1Primitive() {
        SourceBuilder sourceBuilder = new SourceBuilder(2);
        sourceBuilder.add(new OctetStringValue(this.nonce));
        // Omitting the default 12 lets an encode and parse round trip restore the same length.
        if (this.tagLength != 12) {
            sourceBuilder.add(Asn1Integer.valueOf(this.tagLength));
        }
        CompositeSequence sequence = new CompositeSequence(sourceBuilder);
        sequence.encodedLength = -1;
        return sequence;
    }

    public GcmParameters() {}
}
