/*
 * Routes taps from many screens through one View.OnClickListener: the constructor stores a
 * selector byte with a target and an argument, and onClick switches on the selector, casting
 * target and argument to the types that branch expects. Branches launch activities or view
 * intents, toggle selection state in list adapters and refresh the tapped row, write a chosen
 * backup location into Prefs, open option sheets and dialogs, or hand work to MainApp.threadPool.
 * Many branches swallow exceptions, so a failed launch or stale row position leaves the tap with
 * no effect. Callers must pair each selector with the target and argument types its branch casts
 * to, or the cast fails.
 */
package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value without its own case falls to the default branch.
     */
    public final byte selector;
    /**
     * Cast in each branch to the object that branch acts on, such as a fragment, bottom sheet,
     * adapter or view holder.
     */
    public final Object target;
    /**
     * Branch-specific input, such as an ActivityInfo, a PackageManager, a Uri, a package name or a
     * view holder whose current position is read at click time.
     */
    public final Object argument;

    public ButtonClickListener(Object target, Object argument, byte selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        byte selector = this.selector;
        Object target = this.target;
        Object argument = this.argument;

        switch (selector) {
            case 0: {
                ActivityPickerBottomSheet pickerBottomSheet = (ActivityPickerBottomSheet) target;
                ActivityInfo activityInfo = (ActivityInfo) argument;
                try {
                    Intent intent = new Intent();
                    // An explicit component built from the picked activity's package and class
                    // name, so that one activity is targeted.
                    intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                    // The chosen activity starts in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pickerBottomSheet.startActivity(intent);
                } catch (SecurityException | ActivityNotFoundException e) {
                    // A non-exported or missing activity raises one of these exceptions, and the
                    // user sees the not_found toast instead of a crash.
                    Toast.makeText(pickerBottomSheet.requireActivity(), pickerBottomSheet.requireActivity().getString(R.string.not_found), Toast.LENGTH_SHORT).show();
                }

                return;
            }
            case 1: {
                AppListAdapter adapter = (AppListAdapter) target;
                AppListAdapter.AppViewHolder holder = (AppListAdapter.AppViewHolder) argument;
                CopyOnWriteArrayList<NamedItem> items = adapter.items;
                try {
                    // The position is read on click, not at bind time, so inserts or removals
                    // since binding still map to the right item; NO_POSITION (-1) fails the range
                    // check below.
                    int position = holder.getBindingAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        NamedItem namedItem = items.get(position);
                        if (namedItem != null) {
                            String name = namedItem.name;
                            TagSelectionState selectionState = adapter.selection;
                            items.size();

                            HashMap<String, Integer> tagIndex = selectionState.tagIndex;
                            // tagIndex maps a name to the position it was tagged at: a name
                            // already present is removed, otherwise it is added with the current
                            // position, so tapping the row named Games at position 3 twice first
                            // adds Games to 3 and then removes it.
                            if (tagIndex.containsKey(name)) {
                                tagIndex.remove(name);
                            } else {
                                tagIndex.put(name, position);
                            }

                            selectionState.setValue(tagIndex);

                            // The 1 or 0 from updateIndex goes as a payload to notifyItemChanged,
                            // so the row can take a partial rebind through the payload form of
                            // onBindViewHolder.
                            adapter.notifyItemChanged(position, adapter.selection.updateIndex(position, name) ? 1 : 0);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                AppDetailFragment fragment = (AppDetailFragment) target;
                android.util.Pair result = (android.util.Pair) argument;
                // Only the Pair's second element, the file Uri, is used here.
                Object fileLocation = result.second;

                try {
                    // The MIME type comes from the path's extension: a path ending in .pdf gives
                    // extension pdf and type application/pdf, while an unknown extension gives a
                    // null type.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(((Uri) fileLocation).getPath());
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The read grant covers the Uri passed to the viewing app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType((Uri) fileLocation, type);
                    // With no app able to handle the intent, startActivity throws
                    // ActivityNotFoundException and the catch leaves the tap with no effect.
                    fragment.requireContext().startActivity(intent);

                } catch (Exception e) {
                }
                return;
            }
            case 3: {
                AppDetailFragment fragment = (AppDetailFragment) target;
                ImageView wish = (ImageView) argument;
                // The wishlist toggle runs on MainApp.threadPool, off the main thread;
                // WishlistToggleTask gets the fragment, the ImageView and mode 1.
                MainApp.threadPool.execute(new WishlistToggleTask(fragment, wish, (byte) 1));
                return;
            }
            case 4: {
                AppOptionsSheet sheet = (AppOptionsSheet) target;
                PackageManager pm = (PackageManager) argument;
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher entry;
                    // setFlags then throws, the catch ignores it, and the sheet is still
                    // dismissed.
                    Intent launchIntent = pm.getLaunchIntentForPackage(sheet.packageName);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sheet.startActivity(launchIntent);
                } catch (Exception e) {
                }
                // Dismissal sits outside the try, so the sheet closes whether or not the launch
                // worked.
                sheet.dismiss();
                return;
            }
            case 5: {
                AppListFragment fragment = (AppListFragment) target;
                String pkg = (String) argument;
                // Launching is left to AppUtils.launchApp with the fragment's context and the
                // package name.
                AppUtils.launchApp(fragment.requireContext(), pkg);
                return;
            }
            case 6: {
                AppOptionsBottomSheet optionsBottomSheet = (AppOptionsBottomSheet) target;
                PackageManager pm = (PackageManager) argument;
                // This branch checks isAdded first, because startActivity and dismiss on a
                // fragment that is no longer attached throw; a tap on a detached sheet does
                // nothing.
                if (optionsBottomSheet.isAdded()) {
                    try {
                        Intent launchIntent = pm.getLaunchIntentForPackage(optionsBottomSheet.packageName);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        optionsBottomSheet.startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                    optionsBottomSheet.dismiss();
                }

                return;
            }
            case 7: {
                AppOptionsBottomSheet optionsBottomSheet = (AppOptionsBottomSheet) target;
                TagsViewModel tagsViewModel = (TagsViewModel) argument;
                if (optionsBottomSheet.isAdded()) {
                    // The app's label fills the untag_app string, and that string becomes the
                    // dialog message.
                    String appLabel = AppUtils.getAppLabel(optionsBottomSheet.requireContext(), optionsBottomSheet.packageName);

                    String message = optionsBottomSheet.requireContext().getString(R.string.untag_app, appLabel);

                    AlertDialogBuilder builder = new AlertDialogBuilder(optionsBottomSheet.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    // Confirming runs ConfirmClickListener with this sheet and the TagsViewModel.
                    builder.setPositiveButton(optionsBottomSheet.requireActivity().getString(R.string.untag), new ConfirmClickListener(optionsBottomSheet, tagsViewModel));

                    builder.setNegativeButton(android.R.string.cancel);
                    builder.params.iconId = R.drawable.ic_action_delete_tag;
                    builder.params.message = message;
                    // The dialog is stored on the sheet, so the sheet keeps a reference to it
                    // after it is shown.
                    optionsBottomSheet.dialog = builder.create();
                    // A dialog shown over a finishing activity would attach to a window that is
                    // going away, so in that case the dialog is built but never shown.
                    if (optionsBottomSheet.requireActivity().isFinishing()) {
                        return;
                    } else {
                        optionsBottomSheet.dialog.show();
                    }
                }
                return;
            }
            case 9: {
                AppOptionsSheet2 sheet = (AppOptionsSheet2) target;
                PackageManager pm = (PackageManager) argument;

                try {
                    // Same launch-then-dismiss pattern as case 4, here for AppOptionsSheet2.
                    Intent launchIntent = pm.getLaunchIntentForPackage(sheet.packageName);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sheet.startActivity(launchIntent);
                } catch (Exception ignored) {
                }
                sheet.dismiss();
                return;
            }
            case 11: {
                MainListAdapter adapter = (MainListAdapter) target;
                DevViewHolder devViewHolder = (DevViewHolder) argument;

                // The position comes from getItemAdapterPosition and is checked against
                // getItemCount before the differ's current list is read.
                int position = devViewHolder.getItemAdapterPosition();
                if (position >= 0 && position < adapter.getItemCount()) {
                    BackupItem selectableItem = (BackupItem) ((AsyncListDiffer) adapter.itemHolder).getCurrentList().get(position);
                    if (selectableItem != null) {
                        // The package name keys the selection: toggle flips it for this position,
                        // then isSelected picks payload 1 (selected) or 0 for the partial rebind.
                        String key = selectableItem.packageName;
                        ((BackupSelectionTracker) adapter.host).toggle(position, key);
                        adapter.notifyItemChanged(position,
                                ((BackupSelectionTracker) adapter.host).isSelected(position, key) ? 1 : 0
                        );
                    }
                }
                return;
            }
            case 12: {
                AppListAdapter3 adapter = (AppListAdapter3) target;
                BackupApkViewHolder holder = (BackupApkViewHolder) argument;
                AsyncListDiffer listDiffer = (AsyncListDiffer) adapter.source;
                try {
                    int position = holder.getItemAdapterPosition();
                    // An empty list, a negative position or a position past the end skips the
                    // menu.
                    if (!(listDiffer.getCurrentList().isEmpty() || position < 0 || position >= listDiffer.getCurrentList().size())) {
                        BackupItem backupItem = (BackupItem) listDiffer.getCurrentList().get(position);
                        // The popup is anchored to the tapped view v and offers actions for this
                        // backup item, through the adapter's extra field cast to
                        // BackupDetailsFragment.
                        if (backupItem != null) {
                            ((BackupDetailsFragment) adapter.extra).showPopupMenu(v, backupItem);
                        }
                    }
                } catch (Exception ignored) {
                }

                return;
            }
            case 13: {
                BackupDetailsFragment fragment = (BackupDetailsFragment) target;
                String pkg = (String) argument;

                AppUtils.launchApp(fragment.requireContext(), pkg);

                return;
            }
            case 14: {
                BackupFragment fragment = (BackupFragment) target;
                String pkg = (String) argument;
                AppUtils.launchApp(fragment.requireContext(), pkg);
                return;
            }
            case 15: {
                MainListAdapter adapter = (MainListAdapter) target;
                SmbViewHolder holder = (SmbViewHolder) argument;

                // An out-of-range position, including NO_POSITION, returns before anything is
                // written.
                int position = holder.getBindingAdapterPosition();
                if (position < 0 || position >= ((CopyOnWriteArrayList) adapter.source).size()) {
                    return;
                }
                StorageItem storageItem = (StorageItem) ((CopyOnWriteArrayList) adapter.source).get(
                        position
                );

                BackendType type = storageItem.type;
                String path = storageItem.path;

                // With no backend for the type, nothing is saved. "pbl" holds the backend type
                // name and the path goes under that backend's own key.
                // The path is stored first, so a reader that sees the type also finds the path.
                BackupProvider backend = BackupProviderRegistry.forType(type);
                if (backend != null) {
                    Prefs.putString(backend.getIntentKey(), path);
                    Prefs.putString("pbl", type.name());
                }
                return;
            }
            case 16: {
                MainListAdapter adapter = (MainListAdapter) target;
                CurrentStorageViewHolder holder = (CurrentStorageViewHolder) argument;
                try {
                    // A stale position makes get throw, and a type with no registered provider
                    // leaves provider null so the next call throws; in both cases the catch drops
                    // the tap.
                    StorageItem storageItem = (StorageItem) ((CopyOnWriteArrayList) adapter.source).get(holder.getBindingAdapterPosition());
                    // startProviderActivity(backend, uri): the location's own setup screen (BackupProvider.getActivityClass()) opens for the stored uri, under the extra it reads (getDataKey).
                    BackupLocationFragment locationFragment = (BackupLocationFragment) adapter.owner;
                    BackupProvider provider = BackupProviderRegistry.forType(storageItem.backend);
                    locationFragment.startActivity(new Intent(locationFragment.requireContext(), provider.getActivityClass()).putExtra(provider.getDataKey(), storageItem.uri));
                } catch (Exception e) {
                }
                return;
            }
            case 17: {
                MainListAdapter adapter = (MainListAdapter) target;
                FolderViewHolder folderViewHolder = (FolderViewHolder) argument;
                try {
                    StorageItem storageItem = (StorageItem) ((CopyOnWriteArrayList) adapter.source).get(folderViewHolder.getBindingAdapterPosition());
                    Uri uri = storageItem.uri;
                    // Picking a folder sets "pbl", the key case 15 fills with a backend type name,
                    // to FOLDER, and stores the folder Uri as a string under "pbdsfs".
                    Prefs.setString("pbl", "FOLDER");
                    Prefs.setString("pbdsfs", uri.toString());
                } catch (Exception ignored) {
                }
                return;
            }
            case 24: {
                MultiViewAdapter adapter = (MultiViewAdapter) target;
                ExploreHolder exploreHolder = (ExploreHolder) argument;
                try {
                    AppItem appItem = (AppItem) ((AsyncListDiffer) adapter.dataSource).getCurrentList().get(exploreHolder.getItemAdapterPosition());
                    // The new TagOptionsSheet is assigned to fragment.restoreDialog before show
                    // reads its tag; it is built from the item's key, minSdk, tint and color with
                    // a final 0.
                    ExploreFragment fragment = (ExploreFragment) adapter.secondaryItems;
                    (fragment.restoreDialog = new TagOptionsSheet(fragment, appItem.key, appItem.minSdk, appItem.tint, appItem.color, 0))
                            .show(fragment.getParentFragmentManager(), fragment.restoreDialog.getTag());
                } catch (Exception ignored) {
                }
                return;
            }
            case 25: {
                ExploreFragment fragment = (ExploreFragment) target;
                Uri uri = (Uri) argument;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK plus a read grant on the Uri; the viewer is asked to show it as
                    // text/html whatever the Uri's extension.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "text/html");
                    fragment.startActivity(intent);
                } catch (Exception ignored) {
                }
                return;
            }
            case 27: {
                AppListAdapter2 adapter = (AppListAdapter2) target;
                LoadResult loadResult = (LoadResult) argument;

                try {
                    ExploreFragment fragment = (ExploreFragment) adapter.filterSet;
                    // Only the first item of loadResult.items is used; an empty list makes get
                    // throw, and the catch drops the tap.
                    AppItem appItem = (AppItem) loadResult.items.get(0);
                    fragment.requestPermission(appItem.packageName);
                } catch (Exception e) {
                }

                return;
            }
            case 28: {
                HistoryViewHolder holder = (HistoryViewHolder) target;
                HistoryRow request = (HistoryRow) argument;
                // The holder carries its HistoryFragment, and the options sheet opens in that
                // fragment's parent FragmentManager for the row's package and label.
                HistoryFragment historyFragment = holder.fragment;

                String packageName = request.packageName;
                String label = request.label;

                Context requireContext = historyFragment.requireContext();
                AppOptionsBottomSheet.showOptions(historyFragment.getParentFragmentManager(), historyFragment, requireContext, packageName, label);
                return;
            }
            // Every selector without its own case ends up here, for example 8, 10, 18 to 23 and
            // 26, and runs the same launch as case 6 but without its isAdded check.
            default: {
                AppOptionsBottomSheet activeFragment = (AppOptionsBottomSheet) target;
                PackageManager packageManager = (PackageManager) argument;

                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(activeFragment.packageName);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activeFragment.startActivity(launchIntent);
                } catch (Exception ignored) {
                }
                activeFragment.dismiss();
                return;
            }
        }
    }
}
