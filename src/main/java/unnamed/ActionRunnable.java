/*
 * Carries out one numbered action against a screen when run as a Runnable. run() dispatches on the
 * target's type: an AppListFragment goes to runAppListAction, and any other target is treated as
 * an AppFragment. runAppListAction snapshots the selection, then shows a sheet or dialog, hands
 * off to the fragment's own menu handler, or builds a shell command list. The static helpers build
 * the shared text and pass command lists to the shell, either inline or on MainApp's thread pool.
 * Actions 13 and 14 call runShell inline and block until it returns, so they clear the selection
 * by posting to the main looper.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a target with an action code; run() reads the same code differently depending on the
 * target's type.
 */
public final class ActionRunnable implements Runnable {
    public final byte action;
    public final Object target;

    public ActionRunnable(Object target, byte action) {
        this.action = action;
        this.target = target;
    }

    /** A screen other than the app list that these actions refresh (action 0) or release. */
    public interface AppFragment {
        void update();

        void setBusy(boolean busy);
    }

    @Override
    public final void run() {
        if (target instanceof AppListFragment) {
            runAppListAction((AppListFragment) target);
            return;
        }
        // Any target that is not an AppListFragment must implement AppFragment, or this cast
        // throws ClassCastException.
        AppFragment target = (AppFragment) this.target;
        switch(action) {
            case 0:
               target.update();
               break;
            // Every nonzero code releases the busy state, not just one specific value.
            default:
                target.setBusy(false);
                break;
        }
    }

    /**
     * The app list's selection actions. 1 to 12 are the contextual bar's items: tags, wipe cache,
     * wipe data, share, copy list, kill, backup, uninstall, auto backup, enable/disable, archive,
     * hide. 13 and 14 run on the thread pool (enable/disable, hide/unhide every selected app),
     * 15 and 16 run once the wipe-data or clear-cache dialog is confirmed.
     */
    public final void runAppListAction(AppListFragment fragment) {
        // Snapshot of the selection taken before any case clears it, so command lists and dialogs
        // see the apps chosen when the action ran.
        List<String> selected = new ArrayList<>(fragment.selectionManager.getSelected());
        Context context = fragment.getContext();
        switch (action) {
            case 1: {
                TagsBottomSheetFragment sheet = new TagsBottomSheetFragment();
                Bundle args = new Bundle();
                args.putStringArrayList("appList", new ArrayList<>(selected));
                sheet.setArguments(args);
                // Showing the sheet after the manager has saved its state would throw, so in that
                // window the sheet is skipped without notice.
                if (!fragment.getParentFragmentManager().isStateSaved()) {
                    sheet.show(fragment.getParentFragmentManager(), "TAG");
                }
                return;
            }
            case 2:
                fragment.onActionItemSelected(R.id.action_clear_cache);
                return;
            case 3:
                fragment.onActionItemSelected(R.id.action_wipe_data);
                return;
            case 4: {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // Sharing passes links=true; copying at action 5 builds the same lines without the
                // links.
                send.putExtra(Intent.EXTRA_TEXT, describe(context, selected, true));
                fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.cab_share)));
                fragment.selectionManager.clearSelection();
                return;
            }
            case 5: {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(fragment.getString(R.string.copied_text), describe(context, selected, false)));
                Toast.makeText(context, R.string.copied_text, Toast.LENGTH_SHORT).show();
                fragment.selectionManager.clearSelection();
                return;
            }
            case 6: {
                // Killing needs root or Shizuku; the bar shows this item only then.
                ArrayList<String> commands = new ArrayList<>();
                // One force-stop per package; an empty selection gives an empty list, and runShell
                // then returns without creating a job.
                for (String packageName : selected) {
                    commands.add("am force-stop " + packageName);
                }
                runShellInBackground(commands);
                fragment.selectionManager.clearSelection();
                return;
            }
            case 7:
                fragment.showBackupDialog();
                return;
            case 8: {
                // Root or Shizuku uninstall silently; otherwise each app asks the system installer.
                byte kind = FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("ps") ? (byte) 2 : (byte) 1;
                AlertDialogBuilder builder = new AlertDialogBuilder(context, R.style.AppTheme_AlertDialogTheme);
                // A single app is named by its label; for several apps the message is the
                // uninstall string followed by the count, so three apps give "<uninstall> 3".
                builder.params.message = selected.size() == 1
                        ? AppUtils.getAppLabel(context, selected.get(0))
                        : fragment.getString(R.string.uninstall) + " " + selected.size();
                builder.params.title = fragment.getString(R.string.uninstall);
                builder.setNegativeButton(fragment.getString(android.R.string.cancel), null);
                builder.setPositiveButton(fragment.getString(R.string.uninstall), new AppListClickHandler(fragment, kind));
                // The dialog is stored on the fragment even when it is not shown, so the fragment
                // keeps a handle to the last one built.
                fragment.currentDialog = builder.create();
                if (fragment.isAdded() && !fragment.isStateSaved()) {
                    fragment.currentDialog.show();
                }
                return;
            }
            case 9:
                fragment.onActionItemSelected(R.id.action_autobackup);
                return;
            case 10:
                fragment.onActionItemSelected(R.id.action_disable);
                return;
            case 11: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    try {
                        // Each app is toggled: archived apps get pm unarchive and others pm
                        // archive. A package whose info lookup throws is dropped from the batch
                        // without stopping the rest.
                        boolean archived = ArchiveUtils.isArchived(context.getPackageManager().getApplicationInfo(packageName, 0));
                        commands.add((archived ? "pm unarchive " : "pm archive ") + packageName);
                    } catch (Exception ignored) {
                    }
                }
                runShellInBackground(commands);
                fragment.selectionManager.clearSelection();
                return;
            }
            case 12:
                fragment.onActionItemSelected(R.id.action_hide);
                return;
            case 13: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    try {
                        // The enabled flag comes from ApplicationInfo; disabling targets user 0,
                        // while enabling uses plain pm enable.
                        boolean enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
                        commands.add((enabled ? "pm disable-user --user 0 " : "pm enable ") + packageName);
                    } catch (Exception ignored) {
                    }
                }
                // runShell blocks until the job returns, so this action is meant for a pool
                // thread, as the javadoc above says.
                runShell(commands);
                // This code may run off the main thread, so clearing the selection is posted to
                // the main looper rather than done here.
                clearSelectionOnMainThread(fragment);
                return;
            }
            case 14: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    // A hidden app is no longer reported as installed.
                    boolean hidden = !AppUtils.isPackageInstalled(context, packageName);
                    commands.add((hidden ? "pm unhide " : "pm hide ") + packageName);
                }
                runShell(commands);
                clearSelectionOnMainThread(fragment);
                return;
            }
            // Action 15 runs pm clear on each package, which wipes its data.
            case 15: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    commands.add("pm clear " + packageName);
                }
                runShellInBackground(commands);
                fragment.selectionManager.clearSelection();
                return;
            }
            // Every code not matched above, 16 included, ends here and deletes the contents of
            // cache and code_cache under each app's data directory.
            default: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    commands.add("rm -rf /data/data/" + packageName + "/cache/* /data/data/" + packageName + "/code_cache/*");
                }
                runShellInBackground(commands);
                fragment.selectionManager.clearSelection();
                return;
            }
        }
    }

    /**
     * One line per app: its label, and with links its Play Store address.
     */
    public static String describe(Context context, List<String> packages, boolean links) {
        StringBuilder text = new StringBuilder();
        for (String packageName : packages) {
            text.append(AppUtils.getAppLabel(context, packageName));
            if (links) {
                text.append(" - https://play.google.com/store/apps/details?id=").append(packageName);
            }
            text.append('\n');
        }
        // trim drops the final newline, so two apps labelled A and B with links off give "A\nB".
        return text.toString().trim();
    }

    /**
     * Runs the commands as root (or through the shell Shizuku provides) and waits for them.
     */
    public static void runShell(List<String> commands) {
        // An empty list skips creating a ShellJob, so callers can pass whatever their loop
        // produced.
        if (commands.isEmpty()) {
            return;
        }
        // All commands go to a single ShellJob as one array, and exec() runs them together.
        ShellJob.create(true, commands.toArray(new String[0])).exec();
    }

    public static void runShellInBackground(final List<String> commands) {
        // Fire and forget: the caller returns at once and gets no result or error back from the
        // commands.
        flar2.appdashboard.MainApp.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                runShell(commands);
            }
        });
    }

    /**
     * Uninstalls the packages through the root or Shizuku shell, off the main thread.
     */
    public static void uninstallInBackground(List<String> packages) {
        // Builds one pm uninstall per package and returns before any of them runs.
        ArrayList<String> commands = new ArrayList<>();
        for (String packageName : packages) {
            commands.add("pm uninstall " + packageName);
        }
        runShellInBackground(commands);
    }

    public static void clearSelectionOnMainThread(final AppListFragment fragment) {
        // Posting keeps clearSelection on the main thread even when this is called from a pool
        // thread, as actions 13 and 14 do.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.selectionManager.clearSelection();
            }
        });
    }
}
