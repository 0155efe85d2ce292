/*
 * A Runnable that checks shell root access, records the result in the "pr" feature flag and
 * reports through a PermissionViewModel. Action 0 does nothing when "phr" is set. Otherwise, if
 * "pr" was on, it re-checks access; if "pr" was off, it posts a StatusMessage with 9 and 12 when
 * which or an su binary is present. Any other action asks for access directly, sets "pr" to match,
 * and posts either permissionGranted true or a StatusMessage with 9 and 13.
 */
package unnamed;

import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class PermissionCheckTask implements Runnable
{
    public final byte action;
    public final PermissionViewModel task;
    
    public PermissionCheckTask(final PermissionViewModel task, final byte action) {
        this.action = action;
        this.task = task;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            default: {
                final PermissionViewModel task = this.task;
                final ExecutorService service = AppExecutors.executor;
                FeatureFlags.prepare();
                final Boolean trueValue = Boolean.TRUE;
                // Boolean.TRUE.equals makes a null result count as not granted.
                if (!trueValue.equals(ShellAccess.isGranted())) {
                    FeatureFlags.setBoolean("pr", false);
                    task.messages.post(new StatusMessage(new ArrayList(), 9, 13));
                }
                else {
                    FeatureFlags.setBoolean("pr", true);
                    task.permissionGranted.post(trueValue);
                }
                break;
            }
            case 0: {
                if (FeatureFlags.getBoolean("phr")) {
                    break;
                }
                if (FeatureFlags.getBoolean("pr")) {
                    // Finding no su clears "pr" first, but the grant check below still runs and
                    // can set it back to true.
                    if (!Tools.isWhichAvailable() && !Tools.isSuBinaryPresent()) {
                        FeatureFlags.setBoolean("pr", false);
                    }
                    final ExecutorService service = AppExecutors.executor;
                    FeatureFlags.prepare();
                    if (!Boolean.TRUE.equals(ShellAccess.isGranted())) {
                        FeatureFlags.setBoolean("pr", false);
                        this.task.messages.post(new StatusMessage(new ArrayList(), 9, 13));
                    }
                    else {
                        FeatureFlags.setBoolean("pr", true);
                    }
                }
                else if (!Tools.isWhichAvailable() && !Tools.isSuBinaryPresent()) {
                    FeatureFlags.setBoolean("pr", false);
                }
                else {
                    this.task.messages.post(new StatusMessage(new ArrayList(), 9, 12));
                }
                break;
            }
        }
    }
}
