/*
 * One listener class serves four buttons of the insight apps screen, told apart by action. The
 * backup and uninstall actions read the selected package names from the fragment's adapter, hand
 * them on, then clear the selection so the action bar closes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import flar2.appdashboard.explore.insights.InsightAppsFragment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Clicks on the insight list: 0 toolbar navigation (back), 1 closes the action bar (clears the
 * selection), 2 backs up the selected apps through the backup service, 3 uninstalls the selected
 * apps through the system uninstall screen.
 */
public final class InsightClickListener implements View.OnClickListener {
    public final InsightAppsFragment fragment;
    public final byte action;

    public InsightClickListener(InsightAppsFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                fragment.clearSelection();
                return;
            case 2: {
                ArrayList<String> selected = selectedPackages();
                // With nothing selected the tap does nothing and the selection is kept.
                if (selected.isEmpty()) {
                    return;
                }
                // The application context lets the started service run on without holding this
                // fragment.
                Context context = fragment.requireContext().getApplicationContext();
                Intent intent = NetworkUtils.getBackupServiceIntent(context);
                intent.putExtra("packages", selected.toArray(new String[0]));
                context.startService(intent);
                fragment.clearSelection();
                return;
            }
            // Catches action 3 and every other value.
            default: {
                ArrayList<String> selected = selectedPackages();
                if (selected.isEmpty()) {
                    return;
                }
                ResourceUtils.uninstallPackage(fragment.requireContext(), selected);
                fragment.clearSelection();
            }
        }
    }

    /** The package names selected in the fragment's adapter (a copy). */
    private ArrayList<String> selectedPackages() {
        // Copied before use, so clearing the selection afterwards cannot empty the list already
        // handed on; the cast throws if auxiliary holds anything but a HashSet.
        return new ArrayList<>((HashSet<String>) fragment.adapter.auxiliary);
    }
}
