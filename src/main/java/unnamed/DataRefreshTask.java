/*
 * run blocks on the repository refresh and only then records the current time.
 */
package unnamed;

/**
 * Refreshes the store (Play) data of the wishlist and tracked apps, and records when ("lpdr"), so
 * the app refreshes again only after a day.
 */
public final class DataRefreshTask implements Runnable {
    public final PlayDataRepository repository;
    public final byte kind;

    public DataRefreshTask(PlayDataRepository repository, byte kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void run() {
        repository.refresh();
        // Written after refresh returns, so a refresh that throws records no time.
        FeatureFlags.putLong("lpdr", System.currentTimeMillis());
    }
}
