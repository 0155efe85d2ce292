/*
 * An immutable holder that pairs a ResourceKey with a ContinuationState, stored as given.
 */
package unnamed;

public final class ResourcePair {
    public final ResourceKey primary;
    public final ContinuationState secondary;

    public ResourcePair(ResourceKey primary, ContinuationState function) {
        this.primary = primary;
        this.secondary = function;
    }
}
