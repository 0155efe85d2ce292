/*
 * Turns each package name into one pm shell command, in list order.
 */
package unnamed;

import android.app.Application;

import java.util.List;

/**
 * Disables (disable = true: "pm disable-user --user 0") or enables ("pm enable") each package
 * through the bound Shizuku service ("ps" mode), one after the other, on the calling thread.
 */
public final class PackageStateTask implements Runnable {
    public final Application application;
    public final List<String> packages;
    public final boolean disable;
    public final byte kind;

    public PackageStateTask(Application application, List<String> packages, boolean disable, byte kind) {
        this.application = application;
        this.packages = packages;
        this.disable = disable;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (String packageName : packages) {
            // The name is appended after a space, so for a package p with disable set the command
            // is "pm disable-user --user 0 p", otherwise "pm enable p"; an empty list runs
            // nothing.
            ShellCommandRunner.runCommand(application, (disable ? "pm disable-user --user 0 " : "pm enable ") + packageName, 4L);
        }
    }
}
