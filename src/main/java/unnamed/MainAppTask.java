/*
 * Clears the shared burst flag, then has the app-wide AppInfoRepository rebuild its list by
 * submitting a RepositoryTask to the repository's own task runner.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import flar2.appdashboard.MainApp;

/**
 * Runs after the tag tables changed (posted once per burst by the app-wide TagDataObserver): the
 * burst flag is cleared so the next change posts again, and the app list is reloaded in full so
 * the tags it shows are current.
 */
public final class MainAppTask implements Runnable {
    public final MainApp app;
    public final AtomicBoolean pending;
    public final byte kind;

    public MainAppTask(MainApp app, AtomicBoolean pending, byte kind) {
        this.app = app;
        this.pending = pending;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Cleared before the reload is queued, so a tag change that arrives while it waits posts
        // another task instead of being absorbed.
        pending.set(false);
        AppInfoRepository repository = AppInfoRepository.getInstance(app);
        repository.taskRunner.submit(new RepositoryTask(repository, (byte) 1));
    }
}
