/*
 * Handles the back press for many screens, with the byte mode picking the target's type and the
 * rule applied. Most modes first undo one piece of passing UI state (a focused or non-empty search
 * field, a visible action mode or selection, a shown sheet or panel) and return, which consumes
 * the press. When nothing is left to undo, the handler disables itself and sends the press back
 * into the activity's OnBackPressedDispatcher, so the next enabled callback or the activity's
 * default handles it. Modes 7 and 14 wrap a FragmentManager and a NavController and re-enable
 * themselves after passing a press on, while every other leaving path stays disabled. Modes 13 and
 * 17 do their side work and then always leave.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.appDetail.ApkDetailFragment;
import flar2.appdashboard.appDetail.NotesFragment;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.battery.BatteryOptimizationFragment;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.manifest.ManifestFragment;
import flar2.appdashboard.memory.MemoryFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.permissionsSummary.apps.AppsFragment;
import flar2.appdashboard.permissionsSummary.search.PermissionsSearchFragment;
import flar2.appdashboard.runningApps.RunningFragment;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class BackPressHandler extends OnBackPressedCallback {
    /**
     * Selects the case in handleOnBackPressed. There are cases for 0 to 20, 23 and 24, and every
     * other value, negatives included, lands in default, which casts target to WishlistFragment.
     * The mode must match the class of target, or the cast throws ClassCastException.
     */
    public final byte mode;
    /**
     * Its type depends on the mode: a fragment for most modes, a FragmentManager for mode 7 and a
     * NavController for mode 14.
     */
    public final Object target;

    /**
     * Passes false to the base constructor, while the Fragment overload passes true. Mode and target
     * stay fixed for the handler's lifetime.
     */
    public BackPressHandler(Object obj, byte b) {
        super(false);
        this.mode = b;
        this.target = obj;
    }

    /**
     * Starts enabled, so it gets presses as soon as it is added to a dispatcher. The Object
     * overload starts disabled and gets nothing until setEnabled(true) is called.
     */
    public BackPressHandler(Fragment fragment, byte b) {
        super(true);
        this.mode = b;
        this.target = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ApkDetailFragment apkDetailFragment = (ApkDetailFragment) target;
                View view = apkDetailFragment.detailsLayout;
                // A missing details layout counts as hidden, so back leaves instead of dereferencing
                // null.
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    // Disabling comes before re-dispatching because the dispatcher hands the press
                    // to the last-added enabled callback, and leaving this one enabled would call
                    // handleOnBackPressed again. Nothing re-enables it here, so later presses skip
                    // this handler.
                    setEnabled(false);
                    ((MainActivity) AppHolder.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    // Hiding the details is the whole effect of this press, and the handler stays
                    // enabled for the next one.
                    apkDetailFragment.hideDetails();
                    return;
                }
            case 1:
                AppListFragment appListFragment = (AppListFragment) target;
                // Search outranks the action mode. With "abc" typed and a selection shown, the
                // first press clears the search, the second clears the selection, and only the
                // third leaves. Focus alone also counts, so an empty but focused field is cleared
                // first.
                if (appListFragment.searchEditText.hasFocus() || appListFragment.searchEditText.getText().length() > 0) {
                    // The field is emptied and unfocused even when no InputMethodManager comes
                    // back, and the press is consumed either way.
                    appListFragment.searchEditText.setText("");
                    appListFragment.searchEditText.clearFocus();
                    // "input_method" is Context.INPUT_METHOD_SERVICE, looked up through the
                    // application context, and the keyboard is hidden with the field's own window
                    // token.
                    InputMethodManager inputMethodManager = (InputMethodManager) appListFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(appListFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                } else if (appListFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    appListFragment.selectionManager.clearSelection();
                    return;
                } else {
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 2:
                AppsFragment appsFragment = (AppsFragment) target;
                // Only the action mode is checked here: while it is visible, the press just
                // flushes the selection model.
                if (appsFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    appsFragment.selectionModel.flush();
                    return;
                }
                setEnabled(false);
                // Leaves through requireActivity() instead of activityRef; both paths end in k().c().
                appsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                BackupDetailsFragment backupDetailsFragment = (BackupDetailsFragment) target;
                View view2 = backupDetailsFragment.sheet;
                // A null sheet counts as hidden, so the press leaves instead of calling hideSheet.
                if (view2 == null || view2.getVisibility() != View.VISIBLE) {
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    backupDetailsFragment.hideSheet();
                    return;
                }
            case 4:
                BackupFragment backupFragment = (BackupFragment) target;
                if (backupFragment.searchEditText.hasFocus() || backupFragment.searchEditText.getText().length() > 0) {
                    backupFragment.searchEditText.setText("");
                    backupFragment.searchEditText.clearFocus();
                    // Here the InputMethodManager comes from the MainActivity held in activityRef
                    // rather than from the fragment's application context.
                    InputMethodManager inputMethodManager2 = (InputMethodManager) ((MainActivity) AppContext.activityRef.get()).getSystemService("input_method");
                    if (inputMethodManager2 != null) {
                        inputMethodManager2.hideSoftInputFromWindow(backupFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                } else if (backupFragment.actionMode.getVisibility() == View.VISIBLE) {
                    backupFragment.selectionTracker.clear();
                    return;
                } else {
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 5:
                BatteryOptimizationFragment batteryOptimizationFragment = (BatteryOptimizationFragment) target;
                // Any size above zero for adapter.f makes clearSelection take the press, and only
                // at size zero does the screen leave.
                if (batteryOptimizationFragment.adapter.f.size() > 0) {
                    batteryOptimizationFragment.clearSelection();
                    return;
                }
                setEnabled(false);
                batteryOptimizationFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                DevListFragment devListFragment = (DevListFragment) target;
                // Same order as mode 1: search first, then the action mode, whose selection is
                // cleared with clear(), then leaving.
                if (devListFragment.searchEditText.hasFocus() || devListFragment.searchEditText.getText().length() > 0) {
                    devListFragment.searchEditText.setText("");
                    devListFragment.searchEditText.clearFocus();
                    InputMethodManager inputMethodManager3 = (InputMethodManager) devListFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager3 != null) {
                        inputMethodManager3.hideSoftInputFromWindow(devListFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                } else if (devListFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    devListFragment.selection.clear();
                    return;
                } else {
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 7:
                // This mode targets a FragmentManager rather than a fragment and re-enables itself after passing a press on.
                // (FragmentManager's own back callback, written with the public API.)
                androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) target;
                // The back stack is read only after pending transactions have run; popping it and
                // passing the press on are the only two outcomes.
                fragmentManager.executePendingTransactions();
                // popBackStackImmediate pops the top entry synchronously, so the press is consumed
                // and the handler stays enabled for the next entry.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                    return;
                } else {
                    // Passes the press on to the host's dispatcher, then stays enabled for later presses.
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    // The callback is off only during the nested onBackPressed, so that call skips
                    // it instead of re-entering this method. Turning it back on keeps it live for
                    // the next press.
                    setEnabled(true);
                    return;
                }
            case 8:
                FreezeFragment freezeFragment = (FreezeFragment) target;
                // While the action mode is visible, clearAll on the shared state takes the press.
                if (freezeFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    freezeFragment.sharedStateModel.clearAll();
                    return;
                }
                setEnabled(false);
                freezeFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 9:
                HistoryFragment historyFragment = (HistoryFragment) target;
                // Search is the only state checked here, with no action-mode step, so a press with
                // an empty, unfocused field leaves at once.
                if (historyFragment.searchEditText.hasFocus() || historyFragment.searchEditText.getText().length() > 0) {
                    historyFragment.searchEditText.setText("");
                    historyFragment.searchEditText.clearFocus();
                    InputMethodManager inputMethodManager4 = (InputMethodManager) historyFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager4 != null) {
                        inputMethodManager4.hideSoftInputFromWindow(historyFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                setEnabled(false);
                ((MainActivity) AppHolder.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 10:
                IgnoredAppsFragment ignoredAppsFragment = (IgnoredAppsFragment) target;
                // While the action mode is visible, flush on the selection takes the press.
                if (ignoredAppsFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    ignoredAppsFragment.selection.flush();
                    return;
                }
                setEnabled(false);
                ignoredAppsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 11:
                LargeAppsFragment largeAppsFragment = (LargeAppsFragment) target;
                // Same rule as mode 10, clearing through clearAll.
                if (largeAppsFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    largeAppsFragment.selection.clearAll();
                    return;
                }
                setEnabled(false);
                largeAppsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 12:
                ManifestFragment manifestFragment = (ManifestFragment) target;
                // Only focus is tested, so text left in an unfocused field does not hold the
                // press: with "uses" typed and focus already gone, the press leaves and the text
                // stays.
                if (manifestFragment.searchEditText.hasFocus()) {
                    manifestFragment.searchEditText.setText("");
                    manifestFragment.searchEditText.clearFocus();
                    InputMethodManager inputMethodManager5 = (InputMethodManager) manifestFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager5 != null) {
                        inputMethodManager5.hideSoftInputFromWindow(manifestFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                setEnabled(false);
                manifestFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 13:
                MemoryFragment memoryFragment = (MemoryFragment) target;
                try {
                    // keeps the IOException handler valid for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    // The cached shell is closed before leaving when one exists. An IOException
                    // from close is printed, and the screen is still left.
                    if (ShellConfig.getCachedShell() != null) {
                        ExecutorService executor = ShellExecutors.executor;
                        ((java.io.Closeable) ShellConfig.getCachedShell()).close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setEnabled(false);
                memoryFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 14:
                // This mode wraps a NavController and stays enabled. Without a current destination
                // the press does nothing; on the start destination it goes on to the activity, which
                // is left; otherwise that destination is popped.
                // (NavController's own back callback, written with the public API.)
                androidx.navigation.NavController dispatcher2 = (androidx.navigation.NavController) target;
                androidx.navigation.NavDestination destination = dispatcher2.getCurrentDestination();
                if (destination != null && dispatcher2.getPreviousBackStackEntry() == null) {
                    // Same off, dispatch, on sequence as mode 7: the dispatcher skips this
                    // callback during the nested call, and it is live again for later presses.
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                    return;
                }
                if (destination != null) {
                    // Pops the current destination inclusively without saving state; popBackStack
                    // also tells the destination-changed listeners.
                    dispatcher2.popBackStack(destination.getId(), true, false);
                    return;
                }
                return;
            case 15:
                NewAndUpdateFragment newAndUpdateFragment = (NewAndUpdateFragment) target;
                // Only the search field is checked here. Once it is empty and unfocused, the press
                // leaves.
                if (newAndUpdateFragment.searchEdit.hasFocus() || newAndUpdateFragment.searchEdit.getText().length() > 0) {
                    newAndUpdateFragment.searchEdit.setText("");
                    newAndUpdateFragment.searchEdit.clearFocus();
                    InputMethodManager inputMethodManager6 = (InputMethodManager) newAndUpdateFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager6 != null) {
                        inputMethodManager6.hideSoftInputFromWindow(newAndUpdateFragment.searchEdit.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                setEnabled(false);
                newAndUpdateFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 16:
                NotInstalledFragment notInstalledFragment = (NotInstalledFragment) target;
                if (notInstalledFragment.searchEdit.hasFocus() || notInstalledFragment.searchEdit.getText().length() > 0) {
                    notInstalledFragment.searchEdit.setText("");
                    notInstalledFragment.searchEdit.clearFocus();
                    InputMethodManager inputMethodManager7 = (InputMethodManager) notInstalledFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager7 != null) {
                        inputMethodManager7.hideSoftInputFromWindow(notInstalledFragment.searchEdit.getWindowToken(), 0);
                        return;
                    }
                    return;
                } else if (notInstalledFragment.actionModeBar.getVisibility() == View.VISIBLE) {
                    notInstalledFragment.selectionModel.clearSelection();
                    return;
                } else {
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 17:
                NotesFragment notesFragment = (NotesFragment) target;
                // Every press leaves this screen, and the note is saved before anything else
                // happens.
                notesFragment.saveNote();
                DashboardViewModel dashboardViewModel = notesFragment.viewModel;
                String str = notesFragment.packageName;
                // The rating is read on the calling thread and passed to RatingUpdateTask as a
                // plain float, so the queued update keeps that value after the fragment is gone.
                float rating = notesFragment.ratingBar.getRating();
                // The update runs later on the view model's threadPool, and nothing waits for it
                // before the press is passed on.
                dashboardViewModel.threadPool.execute(new RatingUpdateTask(dashboardViewModel, str, rating, (byte) 0));
                setEnabled(false);
                notesFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 18:
                NotesSummaryFragment notesSummaryFragment = (NotesSummaryFragment) target;
                // Same order as mode 1, clearing the selection tracker when the action mode is
                // visible.
                if (notesSummaryFragment.searchEditText.hasFocus() || notesSummaryFragment.searchEditText.getText().length() > 0) {
                    notesSummaryFragment.searchEditText.setText("");
                    notesSummaryFragment.searchEditText.clearFocus();
                    InputMethodManager inputMethodManager8 = (InputMethodManager) notesSummaryFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager8 != null) {
                        inputMethodManager8.hideSoftInputFromWindow(notesSummaryFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                } else if (notesSummaryFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    notesSummaryFragment.selectionTracker.clearSelection();
                    return;
                } else {
                    setEnabled(false);
                    ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 19:
                PermissionsSearchFragment permissionsSearchFragment = (PermissionsSearchFragment) target;
                // Only text length is tested, and focus is never cleared. A focused but empty
                // field lets the press leave, while a non-empty one is emptied, its keyboard
                // hidden and its focus kept.
                if (permissionsSearchFragment.searchField.getText().length() > 0) {
                    permissionsSearchFragment.searchField.setText("");
                    InputMethodManager inputMethodManager9 = (InputMethodManager) permissionsSearchFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager9 != null) {
                        inputMethodManager9.hideSoftInputFromWindow(permissionsSearchFragment.searchField.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                setEnabled(false);
                permissionsSearchFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 20:
                RunningFragment runningFragment = (RunningFragment) target;
                // The force-close panel outranks the action mode. Hiding it also clears the selection,
                // so one press drops both.
                if (runningFragment.forceCloseLayout.getVisibility() == View.VISIBLE) {
                    runningFragment.forceCloseLayout.setVisibility(View.GONE);
                    runningFragment.selectionModel.clearAll();
                    return;
                } else if (runningFragment.actionModeView.getVisibility() == View.VISIBLE) {
                    runningFragment.selectionModel.clearAll();
                    return;
                } else {
                    setEnabled(false);
                    runningFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            // Modes 21 (SearchFragment) and 22 (SpecialAccessFragment): moved to BackPressHandler_ScreenParts.java until those screens exist.
            case 23:
                TagsDetailsFragment tagsDetailsFragment = (TagsDetailsFragment) target;
                View view3 = tagsDetailsFragment.actionModeView;
                // A null action mode view counts as hidden, and the press leaves.
                if (view3 == null || view3.getVisibility() != View.VISIBLE) {
                    setEnabled(false);
                    tagsDetailsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    SelectionTracker tracker = tagsDetailsFragment.selectionTracker;
                    // If the action mode is showing but there is no tracker, the press leaves the
                    // same way as when the view is hidden.
                    if (tracker != null) {
                        tracker.clearSelection();
                        return;
                    }
                    setEnabled(false);
                    tagsDetailsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 24:
                TagsFragment tagsFragment = (TagsFragment) target;
                // Only the search field is checked here, as in mode 9.
                if (tagsFragment.searchEditText.hasFocus() || tagsFragment.searchEditText.getText().length() > 0) {
                    tagsFragment.searchEditText.setText("");
                    tagsFragment.searchEditText.clearFocus();
                    InputMethodManager inputMethodManager11 = (InputMethodManager) tagsFragment.requireContext().getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager11 != null) {
                        inputMethodManager11.hideSoftInputFromWindow(tagsFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                setEnabled(false);
                ((MainActivity) AppContext.activityRef.get()).getOnBackPressedDispatcher().onBackPressed();
                return;
            // Mode 25 (UnusedAppsFragment): moved to BackPressHandler_ScreenParts.java until that screen exists.
            default:
                WishlistFragment wishlistFragment = (WishlistFragment) target;
                // Selection outranks search here, the reverse of the other screens. With a
                // selection and a focused field, the first press clears the selection and the
                // second clears the search. Any size above zero for selectionHolder.a counts as a
                // selection.
                if (wishlistFragment.selectionHolder.a.size() > 0) {
                    wishlistFragment.clearSelection();
                    return;
                } else if (wishlistFragment.searchEditText.hasFocus()) {
                    // Focus is dropped before the text is emptied, and no InputMethodManager call
                    // follows. A non-empty field without focus does not hold the press.
                    wishlistFragment.searchEditText.clearFocus();
                    wishlistFragment.searchEditText.setText("");
                    return;
                } else {
                    setEnabled(false);
                    wishlistFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
        }
    }
}
