/*
 * Applies a reverse-order switch on two list screens. Kind 2 sets reversed on a
 * SortDialogFragment's SortState and saves it. It then chains tag loading and two
 * SortAndNotifyTask steps on the state's executor. Any kind other than 2 sets
 * RepositoryModel.reverseOrder and submits one AppListSyncTask on the repository's executor.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.concurrent.CompletableFuture;

/**
 * Stays out of the build: CheckedChangeHandler kinds 2 and default (above 3) of the screens
 * SortDialogFragment (the developer list's sort sheet; its SortState is unnamed.SortState) and
 * RepositoryFragment/RepositoryModel, which no source file holds, moved unchanged out of
 * CheckedChangeHandler.onCheckedChanged. No code builds these kinds; put them back when the
 * screens are written.
 */
final class CheckedChangeHandler_ScreenParts {
    void onCheckedChanged(CheckedChangeHandler h, CompoundButton compoundButton, boolean isChecked) {
        Object target = h.target;
        switch (h.kind) {
            case 2: {
                boolean z = isChecked;
                SortState sortState = ((SortDialogFragment)target).sortState;
                sortState.reversed = z;
                // The flag is persisted under "drs" before the list is rebuilt.
                Prefs.putBoolean("drs", z);
                ObservableMap observableMap = sortState.items;
                LoadTagsTask loadTag = new LoadTagsTask(sortState, observableMap);
                ClosableThreadPool executorService = sortState.executor;
                // Loading, sorting and notifying run in order on the same executor. If a step
                // completes exceptionally, the steps after it do not run.
                CompletableFuture future = CompletableFuture.supplyAsync(loadTag, executorService);
                // Byte 0 is queued after the load and byte 1 after that, each waiting for the step
                // before it.
                SortAndNotifyTask sortAndNotifyTask = new SortAndNotifyTask(sortState, (byte) 0);
                future = future.thenRunAsync(sortAndNotifyTask, executorService);
                SortAndNotifyTask notifyTask = new SortAndNotifyTask(sortState, (byte) 1);
                // The chain's future is not kept, so nothing here observes its completion or its
                // failures.
                future.thenRunAsync(notifyTask, executorService);
                return;
            }

            default: {
                boolean reverse = isChecked;
                RepositoryFragment fragment = (RepositoryFragment)target;
                int[] labels = RepositoryFragment.SORT_LABELS;
                RepositoryModel repository = fragment.repository;
                // Only the in-memory flag changes here; no preference is written in this case.
                repository.reverseOrder = reverse;
                // The Future returned by submit is dropped. The sync runs on the repository's own
                // executor with byte 0.
                repository.executor.submit(new AppListSyncTask(repository, (byte) 0));
                return;
            }
        }
    }
}
