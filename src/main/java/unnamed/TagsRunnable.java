/*
 * Runs one of two tag jobs for a tags screen, chosen by a fixed mode. Mode 0 submits an
 * AppActionTask2 for the tag name to the view model's executor. Any other mode looks up the tag's
 * id and color in the database and posts them as a Bundle to the main thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import flar2.appdashboard.tags.TagFragment.TagsFragment;

public final class TagsRunnable implements Runnable {
    public final byte mode;
    public final TagsFragment fragment;
    public final String tagName;

    public TagsRunnable(TagsFragment fragment, String tagName, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.tagName = tagName;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        String tagName = this.tagName;
        TagsFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                TagsViewModel tagsViewModel = fragment.tagsViewModel;
                tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, tagName, (byte) 7));
                return;
            default:
                fragment.getClass();
                try {
                    Bundle bundle = new Bundle();
                    // A null name is left out of the bundle but is still passed to both lookups.
                    if (tagName != null) {
                        bundle.putString("tagname", tagName);
                    }
                    bundle.putInt("tagid", fragment.tagsViewModel.database.getIntValue(tagName));
                    AppRepository2 database = fragment.tagsViewModel.database;
                    database.getClass();
                    // The color stays -1 when the suspending query throws, so a failed color
                    // lookup still lets the bundle be posted.
                    int colorValue = -1;
                    try {
                        colorValue = (Integer) AppHelpers.performSuspending(((AppDataDao) database.delegate).database, true, false, new WorkSpecQuery(tagName, (byte) 2));
                    } catch (Exception e) {
                    }
                    bundle.putInt("color", colorValue);
                    // AppInfoTask in mode 17 runs on the main looper with the bundle. A failure
                    // before this point, such as in the id lookup, skips the post without any
                    // report.
                    new Handler(Looper.getMainLooper()).post(new AppInfoTask(fragment, bundle, (byte) 17));
                } catch (Exception e) {
                }
                return;
        }
    }
}
