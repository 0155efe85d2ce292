/*
 * Encodes as a sequence of one or two elements: primaryLayer first when it is set, then
 * secondaryLayer, which is added whether or not it is null.
 */
package unnamed;

public final class ChainBuilder extends EncodableBase {
    public Asn1Integer primaryLayer;
    public SourceCallback secondaryLayer;

    @Override
    public final Asn1Object toAsn1Object() {
        SourceBuilder builder = new SourceBuilder(2);
        if (this.primaryLayer != null) {
            builder.add(this.primaryLayer);
        }
        builder.add(this.secondaryLayer);
        CompositeSequence sequence = new CompositeSequence(builder);
        sequence.cachedLength = -1;
        return sequence;
    }
}
