/*
 * Exposes the held Asn1Integer through c(), which returns it unchanged.
 */
package unnamed;

public final class EngineWrapper extends ASN1Object {
    public Asn1Integer engine;

    @Override
    public final Asn1Object c() {
        return this.engine;
    }
}
