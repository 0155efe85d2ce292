/*
 * A Runnable, so it can be posted or passed on as an action. run reads the fragment's selection
 * when it runs, not when the listener is built.
 */
package unnamed;

import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;

import java.util.HashSet;
import java.util.List;

/**
 * Action of the ignored-apps contextual bar. Kind 1, Remove: the selected packages (the selection
 * keys are package names) leave the stored "ppia" set, the selection is cleared and the list is
 * loaded again.
 */
public final class IgnoredAppsActionListener implements Runnable {
    public final IgnoredAppsFragment fragment;
    public final byte kind;

    public IgnoredAppsActionListener(IgnoredAppsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // Without selection state there is nothing to remove, so the action does nothing.
                TagSelectionState selection = fragment.selection;
                if (selection == null) {
                    return;
                }
                List selected = selection.getSelectedTags();
                HashSet ignored = FeatureFlags.getStringSet("ppia");
                // Works on the set read from storage and writes it back whole; selected packages
                // that are not in the set are simply ignored by removeAll.
                ignored.removeAll(selected);
                FeatureFlags.putStringSet("ppia", ignored);
                // The selection is cleared only after the set is saved, and refresh then reloads
                // the list so the removed apps drop out.
                selection.flush();
                fragment.refresh();
            }
        }
    }
}
