/*
 * Defers reading an ASN.1 object: it keeps a start and end position in a CodedWriter and reads
 * that range again on every get or load, caching nothing.
 */
package unnamed;

import java.io.IOException;

public class LazyReader implements Binding, Resettable {
    public final int start;
    public final int end;
    public final CodedWriter source;

    public LazyReader(int start, int end, CodedWriter source) {
        this.start = start;
        this.end = end;
        this.source = source;
    }

    @Override
    public final Asn1Object get() {
        // get turns an IOException into an unchecked ResourceException carrying its message.
        try {
            return this.load();
        } catch (IOException e) {
            throw new ResourceException(e.getMessage());
        }
    }

    @Override
    public Asn1Object load() throws IOException {
        int start = this.start;
        int end = this.end;
        return this.source.read(start, end);
    }
}
