/*
 * A Runnable that holds the view model, the tag name, the target Uri and a kind. run passes the
 * application, the Uri and the tag name to ObjectUtils.loadFromUri. It then posts the returned Uri
 * with postValue, so it may run off the main thread.
 */
package unnamed;

import android.net.Uri;

/**
 * Writes the apps of a tag as an HTML page to the document the user picked (kind 17), then
 * reports the saved document on labelData; nothing is reported when writing fails.
 */
public final class ExportJob implements Runnable {
    public final ExploreViewModel viewModel;
    public final String tagName;
    public final Uri uri;
    public final byte kind;

    public ExportJob(ExploreViewModel viewModel, String tagName, Uri uri, byte kind) {
        this.viewModel = viewModel;
        this.tagName = tagName;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void run() {
        Uri saved = ObjectUtils.loadFromUri(viewModel.application, uri, tagName);
        // A null result means the write failed, so labelData keeps its old value.
        if (saved != null) {
            viewModel.labelData.postValue(saved);
        }
    }
}
