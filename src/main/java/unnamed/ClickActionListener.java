/*
 * One click listener class serves many screens. Each instance stores an action code, a target
 * object and an argument, and onClick switches on the code, casts both objects to the types that
 * branch expects, and runs one step. Branches that act on list rows read the holder's current
 * binding position and check it against the list before indexing. Several branches wrap their work
 * in a try block that swallows any exception, so a failing click does nothing. Any code without
 * its own case runs the widget colour-picker branch at the end.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.explore.insights.InsightAppsFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.manifest.ManifestFragment;
import flar2.appdashboard.memory.MemoryFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.permissions.PermissionsFragment;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; codes 4, 5, 9, 19 and 28 have no case here, so like any other
     * unmatched value they reach the default branch.
     */
    public final byte actionId;
    /**
     * Its runtime type must match the cast made by the chosen branch, otherwise onClick throws
     * ClassCastException, since every target cast sits outside the try blocks.
     */
    public final Object target;
    public final Object argument;

    public ClickActionListener(Object target, Object argument, byte actionId) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The clicked view passed in is never read, because each branch works only from target and
     * argument, and each branch ends in its own return so none runs into the next.
     */
    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                IgnoredAppsFragment fragment = (IgnoredAppsFragment) target;
                MaterialCheckBox checkbox = (MaterialCheckBox) argument;
                // The box is flipped first, so the test below sees the new state: checked selects
                // every row of the differ's current list, unchecked clears the selection.
                checkbox.setChecked(!checkbox.isChecked());
                if (checkbox.isChecked()) {
                    fragment.selection.setTags(
                            Collections.unmodifiableList(((androidx.recyclerview.widget.AsyncListDiffer) fragment.adapter.items).getCurrentList()));
                } else {
                    fragment.selection.flush();
                }
                // Every row is rebound so each one redraws its own check mark from the updated
                // selection.
                fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.getItemCount());
                return;
            }
            case 1: {
                FreezeRecyclerAdapter freezeAdapter = (FreezeRecyclerAdapter) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (RunningAppViewHolder) argument;
                ArrayList<RunningAppItem> items = (ArrayList<RunningAppItem>) freezeAdapter.items;
                // getBindingAdapterPosition gives -1 when the holder is no longer bound, which the
                // check below rejects along with positions past the end, such as 5 after the list
                // shrank to 3.
                int adapterPosition = recyclerItemHolder.getBindingAdapterPosition();
                if (adapterPosition != -1 && adapterPosition < items.size()) {
                    freezeAdapter.toggleSelection(adapterPosition, items.get(adapterPosition).packageName);
                }
                return;
            }
            case 2: {
                FreezeRecyclerAdapter freezeAdapter = (FreezeRecyclerAdapter) target;
                RunningAppItem runningAppItem = (RunningAppItem) argument;
                // The options sheet opens only when the adapter carries a payload, and its
                // fragment comes from that payload's target; if show fails, the exception is
                // swallowed and no sheet appears.
                TaggedTask listener = (TaggedTask) freezeAdapter.payload;
                if (listener != null) {
                    String packageName = runningAppItem.packageName;
                    String appName = runningAppItem.label;
                    InsightAppsFragment fragment = (InsightAppsFragment) listener.target;
                    try {
                        AppOptionsBottomSheet.newInstance(fragment, packageName, appName, false).show(fragment.getParentFragmentManager(), "app_options");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 3: {
                InsightAppsFragment fragment = (InsightAppsFragment) target;
                MaterialCheckBox checkbox = (MaterialCheckBox) argument;
                HashSet<String> selected = (HashSet<String>) fragment.adapter.auxiliary;
                ArrayList<RunningAppItem> items = (ArrayList<RunningAppItem>) fragment.adapter.items;
                FreezeRecyclerAdapter adapter = fragment.adapter;
                // Select-all toggle decided by counts: with 4 items and 4 names selected, the set
                // is cleared, the listener gets 0 and the box is unchecked; with 4 items and 2
                // selected, the set is refilled with all 4 names, the listener gets 4 and the box
                // is checked.
                if (selected.size() == items.size()) {
                    selected.clear();
                    adapter.notifyDataSetChanged();
                    SelectionCountListener selectionListener = (SelectionCountListener) adapter.selectionHandler;
                    if (selectionListener != null) selectionListener.onSelectionCountChanged(0);
                    checkbox.setChecked(false);
                } else {
                    // Clearing before the refill drops names no longer present in the item list,
                    // so the count passed to the listener equals the set's real size.
                    selected.clear();
                    for (RunningAppItem item : items) {
                        selected.add(item.packageName);
                    }
                    adapter.notifyDataSetChanged();
                    SelectionCountListener selectionListener = (SelectionCountListener) adapter.selectionHandler;
                    if (selectionListener != null) selectionListener.onSelectionCountChanged(selected.size());
                    checkbox.setChecked(true);
                }
                return;
            }
            // case 4: moved unchanged to ClickActionListener_ScreenParts.java (absent screen classes; no code builds this action).
            // case 5: moved unchanged to ClickActionListener_ScreenParts.java (absent screen classes; no code builds this action).
            case 6: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                // The row object is read as a LargeAppItem first; then the work for its package
                // and label is handed to the shared thread pool under task code 5, keeping it off
                // the click thread.
                LargeAppItem appDetails2 = LargeAppItem.from(argument);
                try {
                    LargeAppsFragment largeAppsFragment2 = (LargeAppsFragment) appListAdapter.fragment;
                    String packageName = appDetails2.packageName;
                    String appName = appDetails2.label;
                    // requireContext throws when the fragment is detached, and the catch below
                    // turns that into an ignored click.
                    Context context = largeAppsFragment2.requireContext();

                    MainApp.threadPool.submit(new AppTaskRunnable(largeAppsFragment2, context, packageName, appName,
                            (byte) 5));
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (LargeAppsItemHolder) argument;
                CopyOnWriteArrayList items = (CopyOnWriteArrayList) appListAdapter.items;
                try {
                    int position = recyclerItemHolder.getBindingAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        // The rows are the scan's StatsEntries, read as LargeAppItems (as the row binding reads them).
                        LargeAppItem item = LargeAppItem.from(items.get(position));
                        QueryManager filterSet = (QueryManager) appListAdapter.filterSet;
                        // The toggle receives the row's position, the list size, the app's size in
                        // bytes and its package name; the row is then refreshed with payload 1
                        // when it ends up selected and 0 when not, so the holder can rebind just
                        // that state.
                        filterSet.toggleSelection(position, items.size(), item.sizeBytes, item.packageName);
                        appListAdapter.notifyItemChanged(position, ((QueryManager) appListAdapter.filterSet).isSelected(position, item.packageName) ? 1 : 0);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 8: {
                LargeAppsFragment fragment = (LargeAppsFragment) target;
                MaterialCheckBox checkBox = (MaterialCheckBox) argument;
                // As in action 0, the box is flipped before its state is read.
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    AppListAdapter2 adapter = fragment.adapter;
                    List<LargeAppItem> list;
                    // The adapter's lock is held only while the read-only wrapper over its item
                    // list is made; selectAll runs after the lock is released.
                    synchronized (adapter) {
                        final CopyOnWriteArrayList<LargeAppItem> items = (CopyOnWriteArrayList<LargeAppItem>) adapter.items;
                        list = Collections.unmodifiableList(items);
                    }
                    fragment.selection.selectAll(list);
                } else {
                    fragment.selection.clearAll();
                }
                // Redraws as many rows as the adapter list holds now, so every row's check mark
                // matches the new selection.
                fragment.adapter.notifyItemRangeChanged(0, ((CopyOnWriteArrayList) fragment.adapter.items).size());
                return;
            }
            // case 9: moved unchanged to ClickActionListener_ScreenParts.java (absent screen classes; no code builds this action).
            case 10: {
                ManifestFragment fragment = (ManifestFragment) target;
                List<Integer> indexList = (List<Integer>) argument;
                ManifestFragment fragmentState = fragment;

                // Next-match button: the static instanceCount holds the last position jumped to,
                // and the loop takes the first entry, in list order, that lies beyond it. With
                // matches [3, 8, 15] and instanceCount 8, it scrolls to 15 and shows "3 of 3"; on
                // the next click no entry exceeds 15, so it wraps to row 0 and shows "1 of 3".
                boolean found = false;
                for (Integer position : indexList) {
                    if (position > ManifestFragment.instanceCount) {
                        fragmentState.recyclerView.scrollToPosition(position);
                        ManifestFragment.instanceCount = position;
                        // Evaluation runs left to right, so 1 is added to the index as a number
                        // before any text is joined; index 2 therefore shows as "3".
                        String positionText = indexList.indexOf(position) + 1 + " " +
                                fragmentState.getString(R.string.of) + " " +
                                indexList.size();
                        fragmentState.countView.setText(positionText);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    fragmentState.recyclerView.scrollToPosition(0);
                    ManifestFragment.instanceCount = 0;
                    String positionText = 1 + " " +
                            fragmentState.getString(R.string.of) + " " +
                            indexList.size();
                    fragmentState.countView.setText(positionText);
                }
                return;
            }
            case 11: {
                MultiViewAdapter adapter = (MultiViewAdapter) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (MemoryGraphHolder) argument;
                ArrayList<AppData> items = (ArrayList<AppData>) adapter.dataSource;
                int pos = recyclerItemHolder.getBindingAdapterPosition();
                // Clicks on an unbound holder, a stale position or an empty slot are dropped
                // before any sheet is built.
                if (pos < 0 || pos >= items.size()) return;

                AppData appData = items.get(pos);
                if (appData == null) return;

                MemoryFragment controller = (MemoryFragment) adapter.secondaryItems;
                String packageName = appData.packageName;
                Bundle args = new Bundle();
                // The sheet receives only the package name, under the key "packagename", and is
                // shown through the fragment stored in the adapter's secondaryItems field.
                args.putString("packagename", packageName);
                MemoryOptionsSheet appOptionsSheet = new MemoryOptionsSheet();
                appOptionsSheet.setArguments(args);
                appOptionsSheet.show(controller.getParentFragmentManager(), "memory_options");
                return;
            }
            case 12: {
                // Same launch as action 5. dismiss() runs even when the launch fails.
                MemoryOptionsSheet memoryOptionsSheet = (MemoryOptionsSheet) target;
                PackageManager packageManager = (PackageManager) argument;
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; the NullPointerException from setFlags then lands in the empty
                    // catch.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(memoryOptionsSheet.packageName);
                    // FLAG_ACTIVITY_NEW_TASK starts the app in its own task instead of on top of
                    // this one.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    memoryOptionsSheet.startActivity(launchIntent);
                } catch (Exception e) {
                }
                memoryOptionsSheet.dismiss();
                return;
            }
            case 13: {
                MemoryOptionsSheet memoryOptionsSheet = (MemoryOptionsSheet) target;
                ApplicationInfo applicationInfo = (ApplicationInfo) argument;
                Bundle args = new Bundle();
                // A null ApplicationInfo leaves the bundle empty, yet navigation to the detail
                // screen still goes ahead with it.
                if (applicationInfo != null) {
                    args.putParcelable("appinfo", applicationInfo);
                }
                try {
                    // This return leaves onClick, so dismiss() below is skipped. After a caught
                    // exception, dismiss() still runs.
                    if (!memoryOptionsSheet.isAdded() || memoryOptionsSheet.getView() == null) {
                        return;
                    }
                    androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(memoryOptionsSheet);
                    navController.navigate(R.id.action_global_to_appDetail, args, null, null);
                } catch (Exception e) {
                }
                memoryOptionsSheet.dismiss();
                return;
            }
            case 14: {
                PackageInfoAdapter packageInfoAdapter = (PackageInfoAdapter) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (ExpandHolder) argument;
                CopyOnWriteArrayList<NamedItem> items = packageInfoAdapter.items;
                try {
                    // Item 2 is unselected and redrawn before the clicked row is removed. A list
                    // shorter than three throws at get(2) before anything changes; a holder
                    // position of -1 makes remove throw after item 2 was already cleared. Both
                    // exceptions are swallowed.
                    items.get(2).selected = false;
                    packageInfoAdapter.notifyItemChanged(2);
                    int position = recyclerItemHolder.getBindingAdapterPosition();
                    items.remove(position);
                    packageInfoAdapter.notifyItemRemoved(position);
                } catch (Exception ignored) {
                }
                return;
            }
            case 15: {
                PackageInfoAdapter packageInfoAdapter = (PackageInfoAdapter) target;
                IntentsExpandHolder progressHolder = (IntentsExpandHolder) argument;
                // The button is swapped for a spinner tinted with the adapter's primary colour
                // before onRetry is called, so the waiting state shows while the retry runs.
                progressHolder.button.setVisibility(View.GONE);
                progressHolder.progress.setVisibility(View.VISIBLE);
                progressHolder.progress.setIndeterminateTintList(ColorStateList.valueOf(packageInfoAdapter.primaryColor));
                packageInfoAdapter.actionListener.onRetry();
                return;
            }
            case 16: {
                PackageInfoAdapter packageInfoAdapter = (PackageInfoAdapter) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (InfoHolder) argument;
                try {
                    // An unbound holder gives position -1, and the resulting exception from get is
                    // swallowed, so no link is passed on.
                    NamedItem item = (NamedItem) packageInfoAdapter.items.get(recyclerItemHolder.getBindingAdapterPosition());
                    packageInfoAdapter.actionListener.onItemAction(item.link);
                } catch (Exception ignored) {
                }
                return;
            }
            case 17: {
                AppOptionsSheet3 appOptionsSheet3 = (AppOptionsSheet3) target;
                PackageManager packageManager = (PackageManager) argument;
                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(appOptionsSheet3.packageName);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appOptionsSheet3.startActivity(launchIntent);
                } catch (Exception e) {
                }
                // The same launch as action 12, except that the sheet then refreshes its state
                // instead of closing, whether or not the launch worked.
                appOptionsSheet3.refreshState();
                return;
            }
            case 18: {
                AppListAdapter3 state = (AppListAdapter3) target;
                NewUpdatedViewHolder viewHolder = (NewUpdatedViewHolder) argument;
                ArrayList<UpdatedAppItem> items = (ArrayList<UpdatedAppItem>) state.source;
                try {
                    int position = viewHolder.getBindingAdapterPosition();
                    if (position != -1 && position < items.size()) {
                        // The row is read through UpdatedAppItem.from, and a null result skips the
                        // options sheet.
                        UpdatedAppItem updatedAppItem = UpdatedAppItem.from(((List) items).get(position));
                        if (updatedAppItem != null) {
                            NewAndUpdateFragment newAndUpdateFragment = (NewAndUpdateFragment) state.callback;
                            String packageName = updatedAppItem.packageName;
                            String appName = updatedAppItem.appName;
                            Context context = newAndUpdateFragment.requireContext();
                            AppOptionsBottomSheet.showOptions(newAndUpdateFragment.getParentFragmentManager(), newAndUpdateFragment, context, packageName, appName);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // case 19: moved unchanged to ClickActionListener_ScreenParts.java (absent screen classes; no code builds this action).
            case 20: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) target;
                final String path = (String) argument;
                // No try block surrounds this call, so a detached fragment's requireContext
                // exception leaves onClick.
                AppUtils.openPath(fragment.requireContext(), path);
                return;
            }
            case 21: {
                PaywallActivity activity = (PaywallActivity) target;
                final String orderId = (String) argument;
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // The string is copied under the clip label "Install ID". The toast follows
                    // the copy inside the same try, so it shows only when the copy succeeded.
                    ClipData clip = ClipData.newPlainText("Install ID", orderId);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, R.string.copied_to_clipboard,
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                return;
            }
            case 22: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (PermissionSwitchHolder) argument;
                try {
                    // Actions 22 and 23 differ only in the holder type they accept; both read the
                    // package name of the clicked row from the differ's current list and open that
                    // app's permission settings.
                    String packageName = ((PermissionEntry) ((androidx.recyclerview.widget.AsyncListDiffer) appListAdapter.items).getCurrentList()
                            .get(recyclerItemHolder.getBindingAdapterPosition())).packageName;
                    ((PermissionsFragment) appListAdapter.fragment).openPermissionSettings(packageName);
                } catch (Exception ignored) {
                }
                return;
            }
            case 23: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder recyclerItemHolder = (PermissionRowBase) argument;
                try {
                    String packageName = ((PermissionEntry) ((androidx.recyclerview.widget.AsyncListDiffer) appListAdapter.items).getCurrentList()
                            .get(recyclerItemHolder.getBindingAdapterPosition())).packageName;
                    ((PermissionsFragment) appListAdapter.fragment).openPermissionSettings(packageName);
                } catch (Exception ignored) {
                }
                return;
            }
            case 24: {
                PermissionsFragment fragment = (PermissionsFragment) target;
                final View anchorView = (View) argument;

                // Nothing is reset here: the dialog's positive button carries a listener with code
                // 11 holding the fragment and anchor view, and the negative button has no
                // listener.
                AlertDialogBuilder dialogForm2 = new AlertDialogBuilder(
                        fragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                dialogForm2.setTitle(R.string.reset_permissions);
                dialogForm2.setMessage(R.string.reset_permissions_msg);
                dialogForm2.setPositiveButton(R.string.reset_permissions,
                        new DialogActionListener(fragment, anchorView, (byte) 11));
                dialogForm2.setNegativeButton(android.R.string.cancel, null);
                dialogForm2.show();
                return;
            }
            case 25: {
                final MultiViewAdapter adapter = (MultiViewAdapter) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder headerViewHolder = (PermissionGroupHolder) argument;
                final androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource;

                int position = headerViewHolder.getBindingAdapterPosition();
                // Besides bounds on the differ's current list, the click is dropped when the weak
                // context has been cleared or the row is null.
                if (position == -1 || position >= differ.getCurrentList().size()) return;

                Context context = (Context) ((WeakReference) adapter.contextRef).get();
                if (context == null) return;

                GroupEntry targetItem = (GroupEntry) differ.getCurrentList().get(position);
                if (targetItem == null) return;

                AppsNavigator holder = adapter.listener;
                // The group title comes from the category's string resource here, whereas action
                // 26 passes the item's own title text.
                holder.onGroupClick(context.getString(targetItem.category.titleRes), targetItem.groupKey);
                return;
            }
            case 26: {
                final MultiViewAdapter adapter = (MultiViewAdapter) target;
                androidx.recyclerview.widget.RecyclerView.ViewHolder headerViewHolder = (PermissionSearchHolder) argument;
                final androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource;

                int position = headerViewHolder.getBindingAdapterPosition();
                if (position < 0 || position >= differ.getCurrentList().size()) return;

                GroupEntry targetItem = (GroupEntry) differ.getCurrentList().get(position);
                if (targetItem == null) return;

                AppsNavigator holder = adapter.listener;
                holder.onGroupClick(targetItem.title, targetItem.groupKey);
                return;
            }
            case 27: {
                final LinearLayout layout = (LinearLayout) target;
                TextView toggleText = (TextView) argument;
                // Any state other than VISIBLE, GONE or INVISIBLE alike, counts as hidden and is
                // shown, and the arrow text follows the new state.
                final boolean newVisibility = layout.getVisibility() != View.VISIBLE;
                layout.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
                toggleText.setText(newVisibility ? "⌄" : "›");
                return;
            }
            // case 28: moved unchanged to ClickActionListener_ScreenParts.java (absent screen classes; no code builds this action).
            default: {
                // Reached by every code not matched above, so the target must be the widget
                // configure activity and the argument its preview image; the picker opens on the
                // current previewColor.
                RecentAppsCarouselWidgetConfigureActivity widgetConfigureActivity = (RecentAppsCarouselWidgetConfigureActivity) target;
                ImageView bgPreview = (ImageView) argument;
                ResourceUtils.showColorPicker(widgetConfigureActivity, widgetConfigureActivity.getString(R.string.widget_bg_color),
                        widgetConfigureActivity.previewColor, color -> {
                            // The picked colour becomes the preview colour, and the round swatch is redrawn in it.
                            widgetConfigureActivity.previewColor = color;
                            // Only a GradientDrawable takes the new fill this way; with any other
                            // drawable the stored colour still changes but the swatch keeps its
                            // look.
                            if (bgPreview.getDrawable() instanceof android.graphics.drawable.GradientDrawable) {
                                ((android.graphics.drawable.GradientDrawable) bgPreview.getDrawable()).setColor(color);
                            }
                        });
            }
        }
    }
}
