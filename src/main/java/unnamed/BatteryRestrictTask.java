/*
 * Calls one BackgroundTask4 per package directly on the calling thread, passing the inverse of
 * restrict as that task's flag.
 */
package unnamed;

import flar2.appdashboard.battery.BatteryOptimizationFragment;

import java.util.Set;

/**
 * Restricts (puts battery optimization back on: deviceidle whitelist -) or unrestricts
 * (whitelist +) each selected package in turn, off the UI thread. Each step is
 * BackgroundTask4 stage 1, which also refreshes the screen.
 */
public final class BatteryRestrictTask implements Runnable {
    public final BatteryOptimizationFragment fragment;
    public final Set<String> packages;
    public final boolean restrict;
    public final byte mode;

    public BatteryRestrictTask(BatteryOptimizationFragment fragment, Set<String> packages, boolean restrict, byte mode) {
        this.fragment = fragment;
        this.packages = packages;
        this.restrict = restrict;
        this.mode = mode;
    }

    @Override
    public final void run() {
        for (String packageName : packages) {
            // Stage 1's flag true adds to the whitelist, which lifts the restriction.
            new BackgroundTask4(fragment, packageName, !restrict, (byte) 1).run();
        }
    }
}
