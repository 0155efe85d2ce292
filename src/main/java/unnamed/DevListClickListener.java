/*
 * Handles clicks for several controls on a DevListFragment, choosing the behaviour from the action
 * byte fixed at construction, so one class serves many buttons. Each branch reads or changes
 * shared fields of that fragment: its selection, search field, popup, popup helper and dialog,
 * plus the view model's executor. Background work, namely the selection task, tag reload and
 * sorting, is submitted to that executor, while popups, sheets, dialogs and keyboard changes
 * happen on the calling thread. Uninstalling follows one of three routes, chosen from feature
 * flags at click time.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.devs.DevListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class DevListClickListener implements View.OnClickListener {

    /**
     * Values 0 to 8 each have a case in onClick; any other value opens the filter sheet.
     */
    public final byte action;
    public final DevListFragment fragment;

    public DevListClickListener(DevListFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                fragment.selection.clear();
            }
            case 1 -> {
                fragment.viewModelProvider = new PopupMenu(fragment.requireActivity(), v);
                // Reset before the try so that a failed helper construction leaves null and the
                // plain popup is shown, not a helper left from an earlier click.
                fragment.pendingTask = null;
                try {
                    // The helper shares the popup's MenuBuilder, so items inflated below appear in
                    // it too; it is used here only to force item icons to show.
                    fragment.pendingTask = new MenuPopupHelper(fragment.requireActivity(), (MenuBuilder) fragment.viewModelProvider.getMenu(), v);
                    fragment.pendingTask.setForceShowIcon(true);
                } catch (Exception ignored) {
                }
                fragment.viewModelProvider.getMenuInflater().inflate(R.menu.menu_more, (MenuBuilder) fragment.viewModelProvider.getMenu());
                fragment.viewModelProvider.setOnMenuItemClickListener(new DevListActionHandler(fragment));
                // Shows through the helper when it was built, otherwise through the popup itself
                // without forced icons.
                if (fragment.pendingTask != null) {
                    fragment.pendingTask.show();
                } else {
                    fragment.viewModelProvider.show();
                }
            }
            case 2 -> {
                SortState sortState = fragment.devViewModel;
                List<String> selectedIds = fragment.selection.getSelected();
                // The cast relies on getSelected returning an ArrayList; the task then runs on the
                // view model's executor.
                sortState.executor.submit(new SelectionTask(sortState, (ArrayList<String>) selectedIds, (byte) 1));
            }
            case 3 -> {
                // Skipped once the parent manager has saved its state, since a fragment
                // transaction committed after that point is rejected; the click then does nothing.
                if (!fragment.getParentFragmentManager().isStateSaved()) {
                    TagsBottomSheetFragment tagSheet = new TagsBottomSheetFragment();
                    Bundle tagArgs = new Bundle();
                    // A new ArrayList, the type Bundle requires, holds the entries selected at
                    // this click.
                    tagArgs.putStringArrayList("appList", new ArrayList<>(fragment.selection.getSelected()));
                    tagSheet.setArguments(tagArgs);
                    tagSheet.show(fragment.getParentFragmentManager(), "TAG");
                }
            }
            case 4 -> {
                fragment.showBackupDialog();
            }
            case 5 -> {
                int size = fragment.selection.getSelected().size();
                // Flag "pr" is checked before "ps", so with both set the confirm listener gets
                // mode 0; the two branches differ only in that byte.
                if (FeatureFlags.getBoolean("pr")) {
                    String uninstallMsg;
                    // Example: 3 selected gives the counted message with 3; otherwise the label of
                    // the first selected package is used, so this path expects at least one
                    // selected item.
                    if (size > 1) {
                        uninstallMsg = fragment.requireActivity()
                                .getString(R.string.uninstall_dialog_msg, size);
                    } else {
                        String onlyPackage = fragment.selection.getSelected().get(0);
                        String appName = AppUtils.getAppLabel(fragment.requireContext(), onlyPackage);
                        uninstallMsg = fragment.requireActivity()
                                .getString(R.string.uninstall_dialog_msg_one, appName);
                    }

                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder((Context) AppContext.currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                    dialogBuilder.params.iconId = R.mipmap.ic_launcher;
                    dialogBuilder.setTitle(R.string.app_name);
                    dialogBuilder.setNegativeButton(fragment.requireActivity()
                            .getString(android.R.string.cancel), null);
                    dialogBuilder.setPositiveButton(fragment.requireActivity().getString(R.string.uninstall), new UninstallConfirmListener(fragment, (byte) 0));
                    dialogBuilder.params.message = uninstallMsg;

                    fragment.dialog = dialogBuilder.create();
                    // The dialog is kept on the fragment but shown only while the fragment is
                    // added and not detached.
                    if (fragment.isAdded() && !fragment.isDetached()) {
                        fragment.dialog.show();
                    }
                } else if (FeatureFlags.getBoolean("ps")) {
                    String uninstallMsg;
                    if (size > 1) {
                        uninstallMsg = fragment.requireActivity()
                                .getString(R.string.uninstall_dialog_msg, size);
                    } else {
                        String onlyPackage = fragment.selection.getSelected().get(0);
                        String appName = AppUtils.getAppLabel(fragment.requireContext(), onlyPackage);
                        uninstallMsg = fragment.requireActivity()
                                .getString(R.string.uninstall_dialog_msg_one, appName);
                    }

                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder((Context) AppContext.currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                    dialogBuilder.params.iconId = R.mipmap.ic_launcher;
                    dialogBuilder.setTitle(R.string.app_name);
                    dialogBuilder.setNegativeButton(fragment.requireActivity()
                            .getString(android.R.string.cancel), null);
                    dialogBuilder.setPositiveButton(fragment.requireActivity().getString(R.string.uninstall), new UninstallConfirmListener(fragment, (byte) 1));
                    dialogBuilder.params.message = uninstallMsg;

                    fragment.dialog = dialogBuilder.create();
                    if (fragment.isAdded() && !fragment.isDetached()) {
                        fragment.dialog.show();
                    }
                } else {
                    // With neither flag, each package gets a system uninstall request whose
                    // request code is its position among the requests, starting at 0.
                    int count = 0;
                    for (String pkgName : fragment.selection.getSelected()) {
                        Intent uninstallIntent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + pkgName));
                        uninstallIntent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        boolean newPrevention = true;

                        try {
                            fragment.startActivityForResult(uninstallIntent, count);
                        } catch (ActivityNotFoundException activityNotFound) {
                            Toast.makeText(fragment.requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT)
                                    .show();
                            newPrevention = false;
                        }

                        // Stops at the first missing uninstall activity: with 3 packages and a
                        // failure on the second, request 0 is started, a toast appears and the
                        // third is never tried.
                        if (!newPrevention) {
                            break;
                        }

                        ++count;
                    }
                    // The selection is cleared whether or not every request started.
                    fragment.selection.clear();
                }
            }
            case 6 -> {
                // The search is emptied, then tags are reloaded from the sink and
                // SortAndNotifyTask runs with byte 0 and then byte 1, each stage starting only
                // after the previous one completes, all on the view model's executor.
                fragment.searchEditText.setText("");
                SortState sortState = fragment.devViewModel;
                MutableLiveData source = sortState.sink;
                LoadTagsTask loader = new LoadTagsTask(sortState, source);
                ClosableThreadPool executor = sortState.executor;
                CompletableFuture.supplyAsync(loader, executor)
                        .thenRunAsync(new SortAndNotifyTask(sortState, (byte) 0), executor)
                        .thenRunAsync(new SortAndNotifyTask(sortState, (byte) 1), executor);
            }
            case 7 -> {
                // Toggles search: an unfocused empty field gains focus and the keyboard; any other
                // state, such as focused or holding text, loses focus, is emptied and hides the
                // keyboard.
                if (!fragment.searchEditText.hasFocus() && fragment.searchEditText.getText().length() <= 0) {
                    fragment.searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) fragment.requireContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(fragment.searchEditText, 0);
                    }
                } else {
                    fragment.searchEditText.clearFocus();
                    fragment.searchEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) fragment.requireContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
                    }
                }
            }
            case 8 -> {
                fragment.searchEditText.setText("");
            }
            default -> {
                // Reached by any action value without its own case.
                DevFilterSheet devInfo = new DevFilterSheet();
                devInfo.showSheet(fragment.getParentFragmentManager(), devInfo.sheetTag);
            }
        }
    }
}
