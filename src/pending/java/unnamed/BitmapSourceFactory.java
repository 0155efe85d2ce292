/*
 * Builds the Asn1Object for the range start to end of a CodedWriter. When inMemory is false, it
 * wraps the bytes of source.data as an OctetStringValue3 under the number 4. Otherwise a builder
 * with exactly one element yields that element under 3, and any other count yields a
 * ContextFactory result under 4.
 */
package unnamed;

import java.io.IOException;

public final class BitmapSourceFactory extends RangeSource {
    public final boolean inMemory;

    public BitmapSourceFactory(int start, int end, boolean inMemory, CodedWriter source) {
        super(start, end, source);
        this.inMemory = inMemory;
    }

    @Override
    public final Asn1Object load() throws IOException {
        if (!inMemory) {
            byte[] content = ((ByteSourceImpl) ((ByteSource) source.data)).getBytes();
            return new EncodedObject(4, start, end, new OctetStringValue3(content));
        }

        SourceBuilder builder = source.getBuilder();
        if (builder.count == 1) {
            return new EncodedObject(3, start, end, builder.get(0));
        }
        return new EncodedObject(4, start, end, ContextFactory.create(builder));
    }
}
