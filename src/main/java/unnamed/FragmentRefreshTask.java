/*
 * Mode 2 calls loadRows off the main thread, then posts a new mode 1 task holding the rows through
 * the activity's runOnUiThread. Mode 1 fills the adapter and stops the progress bar and the
 * refresh spinner. Each mode first checks isAdded, so work for a detached fragment is dropped.
 * Modes 0 and 1 touch views and need the UI thread; mode 2 queries the package manager and runs on
 * a pool thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.view.View;

import flar2.appdashboard.battery.BatteryOptimizationFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Work of the battery optimization screen. Mode 0 (on the UI thread, after a restriction):
 * clear the selection and reload. Mode 2 (on a pool thread): list the launchable apps with their
 * battery optimization state, sorted by label, and hand them to the adapter on the UI thread
 * (mode 1).
 */
public final class FragmentRefreshTask implements Runnable {
    public final BatteryOptimizationFragment fragment;
    public final byte mode;
    /**
     * Only mode 1 uses rows; the other modes leave it null.
     */
    public final List<BatteryAppAdapter.AppRow> rows;

    public FragmentRefreshTask(BatteryOptimizationFragment fragment, byte mode) {
        this(fragment, mode, null);
    }

    public FragmentRefreshTask(BatteryOptimizationFragment fragment, byte mode, List<BatteryAppAdapter.AppRow> rows) {
        this.fragment = fragment;
        this.mode = mode;
        this.rows = rows;
    }

    /**
     * Static and given only a context, so the work holds no reference to the fragment.
     */
    public static List<BatteryAppAdapter.AppRow> loadRows(Context context) {
        PackageManager pm = context.getPackageManager();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only apps with a launcher activity are listed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HashSet<String> seen = new HashSet<>();
        List<BatteryAppAdapter.AppRow> rows = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities resolves more than once. seen.add returns
            // false for repeats, so each package appears once, and this app itself is left out.
            if (packageName.equals(context.getPackageName()) || !seen.add(packageName)) {
                continue;
            }
            ApplicationInfo app = info.activityInfo.applicationInfo;
            String label = String.valueOf(app.loadLabel(pm));
            // Without a PowerManager, every app shows as restricted (false).
            boolean unrestricted = power != null && power.isIgnoringBatteryOptimizations(packageName);
            // Label and icon are loaded here, off the main thread, so the adapter only has to bind
            // them.
            rows.add(new BatteryAppAdapter.AppRow(packageName, label, app.loadIcon(pm), unrestricted));
        }
        // Collator orders labels by the device locale, unlike String.compareTo, which orders by
        // character code.
        Collator collator = Collator.getInstance();
        rows.sort((a, b) -> collator.compare(a.label, b.label));
        return rows;
    }

    @Override
    public final void run() {
        BatteryOptimizationFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // The fragment may be gone by the time this runs. Then nothing is cleared or
                // reloaded.
                if (fragment.isAdded()) {
                    fragment.clearSelection();
                    fragment.loadApps();
                }
                return;
            case 1:
                // Rows that arrive after the fragment detaches, or before the adapter exists, are
                // dropped.
                if (!fragment.isAdded() || fragment.adapter == null) {
                    return;
                }
                fragment.adapter.setItems(rows);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.swipeRefreshLayout.setRefreshing(false);
                return;
            default: {
                if (!fragment.isAdded()) {
                    return;
                }
                // The application context is taken while the fragment is still attached, because
                // requireContext throws once it detaches.
                Context context = fragment.requireContext().getApplicationContext();
                List<BatteryAppAdapter.AppRow> loaded = loadRows(context);
                // If the activity is gone when loading ends, the rows are discarded.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new FragmentRefreshTask(fragment, (byte) 1, loaded));
                }
            }
        }
    }
}
