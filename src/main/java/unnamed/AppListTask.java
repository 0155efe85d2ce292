/*
 * Runnable run on the app list view model's executor to reload the list.
 */
package unnamed;

/**
 * Work the app list queues on its view model's executor. Kind 0 (pull to refresh): the app list is
 * loaded again from the package manager.
 */
public final class AppListTask implements Runnable {
    public final AppListViewModel viewModel;
    public final byte kind;

    public AppListTask(AppListViewModel viewModel, byte kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only a default branch exists, so every kind, not just 0, runs the reload.
        switch (kind) {
            default:
                // RepositoryTask kind 1 reloads every app and posts the new list.
                new RepositoryTask(viewModel.settings, (byte) 1).run();
                break;
        }
    }
}
