/*
 * Runnable that opens an AppStorageSheet for one package, started from either an ExploreFragment
 * (kind 0) or a LargeAppsFragment (any other kind), using the sizes and timestamp captured at
 * construction. run() first checks that the fragment is still attached and that its parent
 * FragmentManager can accept a transaction. It then builds the sheet through newInstance with
 * sizes when data plus cache is above zero, and otherwise with only the package and app names as
 * arguments.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;

public final class AppActionTask implements Runnable {
    /**
     * Picks the branch in run(): 0 casts fragment to ExploreFragment and any other value casts it
     * to LargeAppsFragment, so the fragment passed in must match.
     */
    public final byte kind;
    public final Fragment fragment;
    public final long dataBytes;
    public final long cacheBytes;
    public final String packageName;
    public final String appName;
    /**
     * Passed as the last argument to newInstance when sizes are known; the names-only sheet never
     * receives it.
     */
    public final long timestamp;

    public AppActionTask(Fragment fragment, long dataBytes, long cacheBytes, String packageName, String appName, long timestamp, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.dataBytes = dataBytes;
        this.cacheBytes = cacheBytes;
        this.packageName = packageName;
        this.appName = appName;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ExploreFragment exploreFragment = (ExploreFragment) fragment;
                long bootDelta = timestamp;

                if (exploreFragment.isAdded() && !exploreFragment.isRemoving()) {
                    FragmentManager fm = exploreFragment.getParentFragmentManager();
                    // Showing a dialog after state is saved, or on a destroyed manager, throws
                    // IllegalStateException, so the task returns before building anything.
                    if (fm.isStateSaved() || fm.isDestroyed()) return;
                    // Example: data 0 with cache 0 gives 0, so the sheet gets only the names; data
                    // 4096 with cache 0 gives 4096 and the sized sheet.
                    long totalBytes = dataBytes + cacheBytes;

                    try {
                        AppStorageSheet dialog;
                        if (totalBytes > 0L) {
                            dialog = AppStorageSheet.newInstance(packageName, appName, dataBytes, cacheBytes, bootDelta);
                        } else {
                            Bundle args = new Bundle();
                            args.putString("packagename", packageName);
                            args.putString("appname", appName);
                            dialog = new AppStorageSheet();
                            dialog.setArguments(args);
                        }
                        // The catch below swallows an IllegalStateException from show, so a state
                        // change between the check and the commit results in no sheet and no
                        // error.
                        dialog.show(fm, dialog.getTag());
                    } catch (IllegalStateException ignored) {
                    }
                }
                break;

            default:
                // Unlike kind 0, this branch checks only isAdded and isStateSaved and has no catch
                // around show.
                LargeAppsFragment largeAppsFragment = (LargeAppsFragment) fragment;
                if (largeAppsFragment.isAdded() && !largeAppsFragment.getParentFragmentManager().isStateSaved()) {
                    long totalBytes = dataBytes + cacheBytes;
                    AppStorageSheet dialog;
                    if (totalBytes > 0L) {
                        dialog = AppStorageSheet.newInstance(packageName, appName, dataBytes, cacheBytes, timestamp);
                    } else {
                        Bundle args = new Bundle();
                        args.putString("packagename", packageName);
                        args.putString("appname", appName);
                        dialog = new AppStorageSheet();
                        dialog.setArguments(args);
                    }
                    dialog.show(largeAppsFragment.getParentFragmentManager(), dialog.getTag());
                }
        }
    }
}
