/*
 * Builds a deferred wipe and hands it to a confirmation dialog. The dialog runs the wipe on
 * confirmation: the shell call goes to the view model's executor, then TaskRunnable kind 25
 * re-measures on that same thread.
 */
package unnamed;

import android.app.Application;
import android.view.View;

import flar2.appdashboard.utils.Tools;

import java.util.Collections;

/**
 * The app storage sheet's wipe buttons: kind 1 clears the app's cache, kind 0 its data, after the
 * usual confirmation; the work runs on the view model's executor (as root or through Shizuku),
 * then the sizes are measured again.
 */
public final class WipeClickListener implements View.OnClickListener {
    public final AppStorageSheet sheet;
    public final StorageViewModel viewModel;
    public final int color;
    public final byte kind;

    public WipeClickListener(AppStorageSheet sheet, StorageViewModel viewModel, int color, byte kind) {
        this.sheet = sheet;
        this.viewModel = viewModel;
        this.color = color;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A detached sheet, or one with no app loaded, ignores the tap, which also keeps
        // requireActivity below from throwing.
        if (!sheet.isAdded() || sheet.appInfo == null) {
            return;
        }
        final Application application = viewModel.application;
        final String packageName = sheet.appInfo.packageName;
        // Nothing runs yet. The dialog calls this Runnable, which only submits the work, so the
        // shell command stays off the main thread.
        Runnable wipe = () -> viewModel.executor.submit(() -> {
            if (kind == 1) {
                AppShellUtils.clearAppsCacheOnly(application, Collections.singletonList(packageName));
            } else {
                AppShellUtils.clearAppData(application, Collections.singletonList(packageName));
            }
            // This runs after the wipe returns, on the same executor task, so the new sizes
            // reflect the cleared state. It reads sheet.appInfo at that moment rather than the
            // captured package name.
            new TaskRunnable(viewModel, sheet.appInfo, color, (byte) 25).run();
        });
        // The new dialog replaces whatever sheet.bottomSheet held before.
        sheet.bottomSheet = kind == 1
                ? Tools.createWipeCacheDialog(sheet.requireActivity(), wipe, 1)
                : Tools.createWipeDataDialog(sheet.requireActivity(), wipe, 1);
        sheet.bottomSheet.show();
    }
}
