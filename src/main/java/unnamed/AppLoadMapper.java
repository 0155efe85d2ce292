/*
 * Function that turns each ApplicationInfo into an asynchronous load, so the caller can collect
 * one future per app.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Maps one installed application to the future of its load (kind 0): BackgroundTask5 kind 4 builds
 * its AppInfo3 and appends it to the repository's pendingInstalls, on the repository's worker pool.
 */
public final class AppLoadMapper implements Function<ApplicationInfo, CompletableFuture<Void>> {
    public final AppInfoRepository repository;
    public final Map detailsMap;
    public final byte kind;

    public AppLoadMapper(AppInfoRepository repository, Map detailsMap, byte kind) {
        this.repository = repository;
        this.detailsMap = detailsMap;
        this.kind = kind;
    }

    @Override
    public CompletableFuture<Void> apply(ApplicationInfo applicationInfo) {
        // Runs on repository.executor rather than the common pool; kind is not read here, and
        // detailsMap is passed to the task unchanged.
        return CompletableFuture.runAsync(new BackgroundTask5(repository, applicationInfo, detailsMap, (byte) 4), repository.executor);
    }
}
