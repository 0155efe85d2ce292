/*
 * Gets the bound service from PermissionChecker and passes the command and timeout to its run
 * method, returning whatever run returns.
 */
package unnamed;

import android.content.Context;

/**
 * Runs one shell command through the bound Shizuku user service ("ps" mode); nothing happens while
 * no service is bound, and a failing command is only logged.
 */
public final class ShellCommandRunner {
    private ShellCommandRunner() {
    }

    public static String runCommand(Context context, String command, long timeoutSeconds) {
        IShizukuService service = PermissionChecker.getService(context);
        if (service == null) {
            // null is returned both when no service is bound and when run throws, so a caller
            // cannot tell these two cases apart from the result.
            return null;
        }
        try {
            return service.run(command, timeoutSeconds);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
