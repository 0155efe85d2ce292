/*
 * Runnable that expands a list of selected ids into package names and shares them as text through
 * the system chooser. Each id is checked against the developer rows in sortState.groups under that
 * list's lock. A matching developer contributes all their packages, and an unmatched id is kept as
 * a package name. Nothing is sent when the result is empty.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Work on the developer list's selection, run on SortState's executor. Kind 1 (the action bar's
 * list button) shares the selected apps as a plain-text list, the same text as the app list's
 * share action (ActionRunnable.describe with store links). A selected id that is a developer id
 * of a loaded row stands for that developer's apps; any other id is taken as a package name.
 */
public final class SelectionTask implements Runnable {
    public final SortState sortState;
    public final ArrayList<String> ids;
    public final byte kind;

    public SelectionTask(SortState sortState, ArrayList<String> ids, byte kind) {
        this.sortState = sortState;
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Keeps first-seen order and drops repeats. Example: developer "7" with apps a and b, plus
        // id "a", gives [a, b].
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        for (String id : ids) {
            boolean developer = false;
            // groups is locked while it is read, so it cannot change during the scan; an id can
            // match several rows, and each one adds its apps.
            synchronized (sortState.groups) {
                for (Object row : sortState.groups) {
                    AppInfoEntity entity = (AppInfoEntity) row;
                    if (entity.developer != null && String.valueOf(entity.developer.devId).equals(id)) {
                        developer = true;
                        if (entity.apps != null) {
                            for (Object app : entity.apps) {
                                packages.add(((AppData) app).packageName);
                            }
                        }
                    }
                }
            }
            if (!developer) {
                packages.add(id);
            }
        }
        // No packages means no share sheet is opened.
        if (packages.isEmpty()) {
            return;
        }
        Application context = sortState.application;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, ActionRunnable.describe(context, new ArrayList<>(packages), true));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.cab_share));
        // Started from the application context off the main thread, so it needs a new task.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the application context because the task holds no activity.
        context.startActivity(chooser);
    }
}
