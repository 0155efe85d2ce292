/*
 * An always-empty, immutable collection: isEmpty is true, isMutable false, and toImmutable returns
 * the same instance.
 */
package unnamed;

public final class NullSentinel extends AbstractCollectionBase implements ImmutableAware {
    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final NullSentinel toImmutable() {
        return this;
    }

    @Override
    public final boolean isMutable() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
