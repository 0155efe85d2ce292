/*
 * Carries a view model and a job number to an executor, and the job runs synchronously inside run,
 * so it holds the executor thread until done. Unknown kinds, and kinds 0 and 4 with an owner of
 * another type, do nothing.
 */
package unnamed;

import flar2.appdashboard.R;

/**
 * Work a screen hands to its view model's executor; kind picks the job.
 * Kind 1: the APK details are read again (AppDetailViewModel), from the intent stored by the
 * first load.
 * Kinds 0 and 4 (TagsViewModel): the sort order or the filter flags changed; the tags list is
 * built again (reloadList reads both).
 */
public final class ViewModelTask implements Runnable {
    private final Object owner;
    private final byte kind;

    public ViewModelTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Kind 1 requires an AppDetailViewModel owner; any other type throws
                // ClassCastException.
                AppDetailViewModel viewModel = (AppDetailViewModel) owner;
                // A null intent makes the load reuse the stored one; runs here, on the executor.
                new BackgroundTask5(viewModel, null, viewModel.context.getString(R.string.none), (byte) 2).run();
                return;
            }
            case 0:
            case 4:
                if (owner instanceof TagsViewModel) {
                    ((TagsViewModel) owner).reloadList();
                }
                return;
            default:
                break;
        }
    }
}
