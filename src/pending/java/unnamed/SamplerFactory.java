/*
 * Hands out a new SavedStateController bound to this factory per request.
 */
package unnamed;

public final class SamplerFactory
implements StatsProvider {
    public long elapsed;

    @Override
    public final ByteSource createSampler() {
        return new SavedStateController(this);
    }
}
