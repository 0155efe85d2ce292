/*
 * Reads and writes a PFX structure as an ASN.1 sequence of a version, a content info and optional
 * MAC data. getInstance accepts only version 3 and parses the content info at position 1. When a
 * third element exists, it builds MacData from an inner sequence holding a content pair, digest
 * bytes and an optional iteration count. toASN1Primitive writes the version, the content info and
 * any MAC data back in that order.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class PfxPdu extends ASN1Object implements Asn1Encodable {
    public TaggedSequence contentInfo;
    public MacData macData;

    public static PfxPdu getInstance(Asn1Object n) {
        BigInteger iterations;
        // A null input gives null rather than an exception.
        if (n == null) {
            return null;
        }
        Asn1Stream instance = Asn1Stream.getSequence(n);
        PfxPdu pfx = new PfxPdu();
        pfx.macData = null;
        Asn1Integer version = Asn1Integer.getInstance(instance.getObjectAt(0));
        // Any version other than 3 skips parsing and reaches the error below.
        if (version.hasValue(3)) {
            pfx.contentInfo = TaggedSequence.getInstance(instance.getObjectAt(1));
            if (instance.size() == 3) {
                Binding m = instance.getObjectAt(2);
                BigInteger i = MacData.DEFAULT_ITERATIONS;
                MacData macData = null;
                // An element that is already MacData is used as it is; anything else is read as a
                // sequence.
                if (!(m instanceof MacData)) {
                    if (m != null) {
                        Asn1Stream instance2 = Asn1Stream.getSequence(m);
                        macData = new MacData();
                        MacData macData2 = macData;
                        Binding obj = instance2.getObjectAt(0);
                        ByteArrayStreamSource source = null;
                        // The same pattern one level down: an existing ByteArrayStreamSource is
                        // kept, and other input is read as a sequence whose first item fills
                        // source and whose second fills data.
                        if (obj instanceof ByteArrayStreamSource) {
                            source = (ByteArrayStreamSource) obj;
                        } else if (obj != null) {
                            Asn1Stream instance3 = Asn1Stream.getSequence(obj);
                            source = new ByteArrayStreamSource();
                            Enumeration objects = instance3.elements();
                            source.source = TaggedPair.getInstance(objects.nextElement());
                            source.data = SourceCallback.getInstance(objects.nextElement()).value;
                        }
                        macData2.content = source;
                        macData.digest = ArrayUtil.cloneBytes(SourceCallback.getInstance(instance2.getObjectAt(1)).value);
                        // A two-element MAC sequence falls back to MacData.DEFAULT_ITERATIONS.
                        if (instance2.size() == 3) {
                            iterations = Asn1Integer.getInstance(instance2.getObjectAt(2)).getValue();
                        } else {
                            iterations = MacData.DEFAULT_ITERATIONS;
                        }
                        macData.iterations = iterations;
                    }
                    pfx.macData = macData;
                } else {
                    pfx.macData = (MacData) m;
                }
            }
            return pfx;
        }
        // A wrong version is reported through KeyFactory2.throwIllegalArgumentText with this
        // message.
        KeyFactory2.throwIllegalArgumentText("wrong version for PFX PDU");
        return null;
    }

    @Override
    public final Asn1Object toASN1Primitive() {
        // Capacity 3 fits the version, the content info and the optional MAC data.
        SourceBuilder a2 = new SourceBuilder(3);
        // Writes the shared Asn1Integer.VERSION constant, because the object stores no version.
        a2.add(Asn1Integer.VERSION);
        a2.add(this.contentInfo);
        MacData macData = this.macData;
        // With no MAC data the output is a two-element sequence.
        if (macData != null) {
            a2.add(macData);
        }
        return new DefiniteSequence(a2);
    }
}
