package unnamed;

/**
 * A deferred load. kind picks what runs: 27 loads a DataUsageViewModel, 4 a UsageStatsViewModel and
 * 3 a ScanStatusViewModel (the Explore cards, run on the view model's executor or posted to the main
 * looper). The library lambdas that shared this name are in DeferredTask_LibraryParts.java.
 */
public final class DeferredTask implements Runnable {
    public final Object first;
    public final byte kind;

    public DeferredTask(Object first, byte kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((ScanStatusViewModel) first).load();
                return;
            case 4:
                ((UsageStatsViewModel) first).load();
                return;
            case 27:
                ((DataUsageViewModel) first).load();
                return;
            default:
                // No other kind is built by the app. (NetworkCallbackAdapter, a library network callback
                // copy that stays out of the build, posts new DeferredTask(this, boolean).)
                return;
        }
    }
}
