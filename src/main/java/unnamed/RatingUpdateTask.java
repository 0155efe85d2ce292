/*
 * Writes one rating on whichever thread runs the task, through the database behind the view
 * model's repository.
 */
package unnamed;

/**
 * Stores a user rating for one app: kind 0 writes the rating into appdata's userrating column for
 * the package (through DatabaseUpdate kind 0) on the thread that runs it.
 */
public final class RatingUpdateTask implements Runnable {
    public final byte kind;
    public final DashboardViewModel viewModel;
    public final String packageName;
    public final float rating;

    public RatingUpdateTask(DashboardViewModel viewModel, String packageName, float rating, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.packageName = packageName;
        this.rating = rating;
    }

    @Override
    public final void run() {
        // The repository's delegate is cast to AppDataDao; the cast throws if the delegate is of
        // another type.
        AppDataDao dao = (AppDataDao) viewModel.repository.delegate;
        // The float is stored in its String form, so 4.5f becomes "4.5".
        AppHelpers.performSuspending(dao.database, false, true,
                new DatabaseUpdate(String.valueOf(rating), packageName, (byte) 0));
    }
}
