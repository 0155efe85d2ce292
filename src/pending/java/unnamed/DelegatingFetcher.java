/*
 * A BaseFetcher whose fetch returns whatever the wrapped ValueSource's get gives at call time.
 */
package unnamed;

public final class DelegatingFetcher extends BaseFetcher {
    public final ValueSource source;

    public DelegatingFetcher(ValueSource ref, ListMapPair executor) {
        super(executor);
        this.source = ref;
    }

    @Override
    public final Object fetch() {
        return this.source.get();
    }
}
