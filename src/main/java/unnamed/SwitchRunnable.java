/*
 * Saves a note for one package on a background thread and reports success or failure through the
 * view model's live data, using postValue because it runs off the main thread.
 */
package unnamed;

import flar2.appdashboard.tags.TagDatabase;

/**
 * Writes an app's note (kind 28) in the background and reports the outcome on the view model's
 * results: TRUE once written, FALSE when the write failed.
 */
public final class SwitchRunnable implements Runnable {
    public final DashboardViewModel viewModel;
    public final String packageName;
    public final String text;
    public final byte kind;

    public SwitchRunnable(DashboardViewModel viewModel, String packageName, String text, byte kind) {
        this.viewModel = viewModel;
        this.packageName = packageName;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            // An empty text clears the note.
            Object note = text == null || text.isEmpty() ? null : text;
            // A package with no appdata row updates nothing and still reports TRUE.
            TagDatabase.getInstance(viewModel.getApplication()).getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE appdata SET notes=(?) WHERE packagename = (?)", new Object[]{note, packageName});
            viewModel.resultsLiveData.postValue(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            viewModel.resultsLiveData.postValue(Boolean.FALSE);
        }
    }
}
