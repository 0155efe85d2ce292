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
import flar2.appdashboard.manifest.ManifestActivity;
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

/**
 * One listener class serves many screens: actionId picks the branch, and target and argument are
 * cast to whatever that branch expects. A mismatched pairing throws ClassCastException only when
 * the view is clicked, not when the listener is built.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final byte actionId;
    public final Object target;
    public final Object argument;

    public ClickActionListener(Object target, Object argument, byte actionId) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Any actionId not listed below, including negative values, falls through to the widget
        // colour picker in default.
        switch (actionId) {
            case 0: {
                IgnoredAppsFragment fragment = (IgnoredAppsFragment) target;
                MaterialCheckBox checkbox = (MaterialCheckBox) argument;
                // The box is flipped first and its new state is read back, so "checked" below
                // means the user just asked to select everything.
                checkbox.setChecked(!checkbox.isChecked());
                if (checkbox.isChecked()) {
                    // The selection receives a read-only view of the current list, not a copy.
                    fragment.selection.setTags(
                            Collections.unmodifiableList(((zl) fragment.adapter.items).f));
                } else {
                    fragment.selection.flush();
                }
                // Runs after either branch, so the rows are refreshed with the selection already
                // updated.
                fragment.adapter.j(0, fragment.adapter.c());
                return;
            }
            case 1: {
                FreezeRecyclerAdapter freezeAdapter = (FreezeRecyclerAdapter) target;
                wc3 recyclerItemHolder = (RunningAppViewHolder) argument;
                ArrayList<RunningAppItem> items = (ArrayList<RunningAppItem>) freezeAdapter.items;
                int adapterPosition = recyclerItemHolder.c();
                // A position of -1 or one past the end of items is ignored, so a stale index never
                // reaches items.get.
                if (adapterPosition != -1 && adapterPosition < items.size()) {
                    freezeAdapter.onItemClick(adapterPosition, items.get(adapterPosition).packageName);
                }
                return;
            }
            case 2: {
                FreezeRecyclerAdapter freezeAdapter = (FreezeRecyclerAdapter) target;
                RunningAppItem runningAppItem = (RunningAppItem) argument;
                TaggedTask listener = (TaggedTask) freezeAdapter.payload;
                // Without a callback the click does nothing.
                if (listener != null) {
                    String packageName = runningAppItem.packageName;
                    String appName = runningAppItem.appName;
                    InsightAppsFragment fragment = (InsightAppsFragment) listener.target;
                    // Any exception while building or showing the sheet is swallowed and the tap
                    // has no visible effect.
                    try {
                        AppOptionsBottomSheet.newInstance(fragment, packageName, appName, false).e1(fragment.W(), "app_options");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 3: {
                InsightAppsFragment fragment = (InsightAppsFragment) target;
                MaterialCheckBox checkbox = (MaterialCheckBox) argument;
                HashSet<String> selected = (HashSet<String>) fragment.adapter.selectedPackages;
                ArrayList<RunningAppItem> items = (ArrayList<RunningAppItem>) fragment.adapter.items;
                FreezeRecyclerAdapter adapter = fragment.adapter;
                // Everything counts as selected only when the set and the list have equal sizes.
                // An empty list gives 0 == 0, so it clears and reports 0.
                if (selected.size() == items.size()) {
                    selected.clear();
                    adapter.f();
                    OnSelectionChangedListener selectionListener = (OnSelectionChangedListener) adapter.selectionListener;
                    if (selectionListener != null) selectionListener.onSelectionChanged(0);
                    checkbox.setChecked(false);
                } else {
                    // Clearing first leaves exactly the current packages in the set. Duplicate
                    // package names collapse: 3 items with 2 distinct names report 2, and the next
                    // tap selects again instead of clearing.
                    selected.clear();
                    for (RunningAppItem item : items) {
                        selected.add(item.packageName);
                    }
                    adapter.f();
                    OnSelectionChangedListener selectionListener = (OnSelectionChangedListener) adapter.selectionListener;
                    if (selectionListener != null) selectionListener.onSelectionChanged(selected.size());
                    checkbox.setChecked(true);
                }
                return;
            }
            case 4: {
                ExploreClickHandler clickHandler = (ExploreClickHandler) target;
                InsightItem item = (InsightItem) argument;
                ExploreRefreshHandler h = (ExploreRefreshHandler) clickHandler.handler;
                // A click arriving with no handler attached is dropped.
                if (h == null) return;
                String pkg = item.packageName;
                ExploreFragment exploreFragment = h.fragment;
                // Any navigation failure, including a null type when pkg is also null, is caught
                // and ignored.
                try {
                    // Navigation is skipped unless both checks pass.
                    if (!exploreFragment.i0() || exploreFragment.U2 == null)
                        return;
                    hn2 navController = in2.X0(exploreFragment);
                    InsightType type = item.type;

                    // An item with a package name always opens app details, and its type is never
                    // consulted.
                    if (pkg != null) {
                        Bundle args = new Bundle();
                        args.putString("packagename", pkg);
                        navController.b(R.id.action_exploreFragment_to_appDetailFragment, args, null, null);
                    } else {
                        // Routing depends on enum ordinals, so reordering InsightType constants
                        // changes where each insight opens. Ordinals not listed here, 14 and
                        // above, do nothing.
                        switch (type.ordinal()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 12:
                            case 13: {
                                Bundle args = new Bundle();
                                args.putString("insight_type", type.name());
                                navController.b(R.id.action_explore_to_insightAppsFragment, args, null, null);
                                break;
                            }
                            case 4: {
                                exploreFragment.openAppsWithPermission("HIGH_RISK", null);
                                break;
                            }
                            case 8:
                                navController.b(R.id.action_explore_to_batteryOptimizationFragment, null, null, null);
                                break;
                            case 9:
                                navController.b(R.id.action_explore_to_runningFragment2, null, null, null);
                                break;
                            case 10:
                                navController.b(R.id.action_explore_to_largeAppsFragment, null, null, null);
                                break;
                            case 11:
                                navController.b(R.id.action_explore_to_unusedAppsFragment2, null, null, null);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                AppDetailFragment2 appDetailFragment2 = (AppDetailFragment2) target;
                PackageManager packageManager = (PackageManager) argument;
                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(appDetailFragment2.packageName);
                    // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. getLaunchIntentForPackage
                    // returns null for a package with no launcher entry, so this line then throws
                    // and the catch drops the launch.
                    launchIntent.setFlags(0x10000000);
                    appDetailFragment2.startActivity(launchIntent);
                } catch (Exception e) {
                }
                // Runs whether or not the launch succeeded.
                appDetailFragment2.refreshState();
                return;
            }
            case 6: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                AppDetails2 appDetails2 = (AppDetails2) argument;
                try {
                    LargeAppsFragment largeAppsFragment2 = (LargeAppsFragment) appListAdapter.fragment;
                    String packageName = appDetails2.packageName;
                    String appName = appDetails2.appName;
                    Context context = largeAppsFragment2.requireContext();

                    MainApp.threadPool.submit(new AppTaskRunnable(largeAppsFragment2, context, packageName, appName,
                            (byte) 5));
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                wc3 recyclerItemHolder = (LargeAppViewHolder) argument;
                CopyOnWriteArrayList<AppDetails2> items = (CopyOnWriteArrayList<AppDetails2>) appListAdapter.items;
                try {
                    int position = recyclerItemHolder.c();
                    // Out-of-range positions are skipped. The catch also covers the list changing
                    // between the check and the reads.
                    if (position >= 0 && position < items.size()) {
                        AppSelection filterSet = (AppSelection) appListAdapter.filterSet;
                        filterSet.toggle(position, items.size(), items.get(position).size, items.get(position).packageName);
                        // Passes 1 when the row is selected after the toggle, and 0 otherwise.
                        appListAdapter.h(position, ((AppSelection) appListAdapter.filterSet).isSelected(position, items.get(position).packageName) ? 1 : 0);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 8: {
                LargeAppsFragment fragment = (LargeAppsFragment) target;
                MaterialCheckBox checkBox = (MaterialCheckBox) argument;
                // Same flip-then-read order as action 0.
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    AppListAdapter2 adapter = fragment.adapter;
                    List<AppDetails2> list;
                    // The list is wrapped while holding the adapter's lock. The wrapper is a live
                    // view, so later changes to items show through it.
                    synchronized (adapter) {
                        final CopyOnWriteArrayList<AppDetails2> items = (CopyOnWriteArrayList<AppDetails2>) adapter.items;
                        list = Collections.unmodifiableList(items);
                    }
                    fragment.selection.selectAll(list);
                } else {
                    fragment.selection.clearAll();
                }
                fragment.adapter.j(0, ((CopyOnWriteArrayList) fragment.adapter.items).size());
                return;
            }
            case 9: {
                ManifestActivity activity = (ManifestActivity) target;
                List<Integer> indexList = (List<Integer>) argument;
                // Both fields below are static. The cursor is shared by every instance and
                // outlives the activity.
                int currentPosition = ManifestActivity.lastPosition;
                ManifestActivity activityState = (ManifestActivity) activity.searchHelper.host;

                boolean found = false;
                // Takes the first hit greater than the last one shown. That is the next hit only
                // when indexList is ascending.
                for (Integer position : indexList) {
                    if (position > ManifestActivity.lastPosition) {
                        activityState.viewModel.i0(position);
                        ManifestActivity.lastPosition = position;
                        // indexOf is zero-based, hence the +1. The int addition happens before the
                        // string joins. For hits [4, 9, 15] with lastPosition 4, this scrolls to 9
                        // and shows "2 of 3".
                        String positionText = indexList.indexOf(position) + 1 + " " +
                                activityState.getString(R.string.of) + " " +
                                indexList.size();
                        activityState.lifetimeCard.setText(positionText);
                        found = true;
                        break;
                    }
                }
                // Wraps round: scrolls to 0 and resets the cursor, so the next tap takes the first
                // hit above 0. An empty indexList shows "1 of 0".
                if (!found) {
                    activityState.viewModel.i0(0);
                    ManifestActivity.lastPosition = 0;
                    String positionText = 1 + " " +
                            activityState.getString(R.string.of) + " " +
                            indexList.size();
                    activityState.lifetimeCard.setText(positionText);
                }
                return;
            }
            case 10: {
                ManifestFragment fragment = (ManifestFragment) target;
                List<Integer> indexList = (List<Integer>) argument;
                ManifestFragment fragmentState = (ManifestFragment) fragment.searchHelper.host;

                boolean found = false;
                // Same stepping and wrap-round as action 9, using the static instanceCount as the
                // cursor.
                for (Integer position : indexList) {
                    if (position > ManifestFragment.instanceCount) {
                        fragmentState.recyclerView.i0(position);
                        ManifestFragment.instanceCount = position;
                        String positionText = indexList.indexOf(position) + 1 + " " +
                                fragmentState.c0(R.string.of) + " " +
                                indexList.size();
                        fragmentState.countView.setText(positionText);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    fragmentState.recyclerView.i0(0);
                    ManifestFragment.instanceCount = 0;
                    String positionText = 1 + " " +
                            fragmentState.c0(R.string.of) + " " +
                            indexList.size();
                    fragmentState.countView.setText(positionText);
                }
                return;
            }
            case 11: {
                MultiViewAdapter adapter = (MultiViewAdapter) target;
                wc3 recyclerItemHolder = (MemoryViewHolder) argument;
                ArrayList<AppData> items = (ArrayList<AppData>) adapter.dataSource;
                int pos = recyclerItemHolder.c();
                // Stale positions and null rows end the click before any sheet is built.
                if (pos < 0 || pos >= items.size()) return;

                AppData appData = items.get(pos);
                if (appData == null) return;

                MemoryFragment controller = (MemoryFragment) adapter.secondaryItems;
                String packageName = appData.packageName;
                Bundle args = new Bundle();
                args.putString("packagename", packageName);
                MemoryOptionsSheet appOptionsSheet = new MemoryOptionsSheet();
                appOptionsSheet.Q0(args);
                appOptionsSheet.e1(controller.W(), appOptionsSheet.M2);
                return;
            }
            case 12: {
                // Same launch as action 5. Y0() runs even when the launch fails.
                MemoryOptionsSheet memoryOptionsSheet = (MemoryOptionsSheet) target;
                PackageManager packageManager = (PackageManager) argument;
                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(memoryOptionsSheet.packageName);
                    launchIntent.setFlags(0x10000000);
                    memoryOptionsSheet.startActivity(launchIntent);
                } catch (Exception e) {
                }
                memoryOptionsSheet.Y0();
                return;
            }
            case 13: {
                MemoryOptionsSheet memoryOptionsSheet = (MemoryOptionsSheet) target;
                ApplicationInfo applicationInfo = (ApplicationInfo) argument;
                Bundle args = new Bundle();
                // A null ApplicationInfo still navigates, just with an empty bundle.
                if (applicationInfo != null) {
                    args.putParcelable("appinfo", applicationInfo);
                }
                try {
                    // This return leaves onClick, so Y0() below is skipped. After a caught
                    // exception, Y0() still runs.
                    if (!memoryOptionsSheet.i0() || memoryOptionsSheet.U2 == null) {
                        return;
                    }
                    hn2 navController = in2.X0(memoryOptionsSheet);
                    navController.b(R.id.action_global_to_appDetail, args, null, null);
                } catch (Exception e) {
                }
                memoryOptionsSheet.Y0();
                return;
            }
            case 14: {
                PackageInfoAdapter packageInfoAdapter = (PackageInfoAdapter) target;
                wc3 recyclerItemHolder = (BannerViewHolder) argument;
                CopyOnWriteArrayList<InfoItem> items = packageInfoAdapter.items;
                try {
                    // Index 2 is fixed. With fewer than three items, this throws and nothing is
                    // removed. If only the removal fails, the highlight change at 2 has already
                    // been applied.
                    items.get(2).highlighted = false;
                    packageInfoAdapter.g(2);
                    items.remove(recyclerItemHolder.c());
                } catch (Exception ignored) {
                }
                return;
            }
            case 15: {
                PackageInfoAdapter packageInfoAdapter = (PackageInfoAdapter) target;
                ProgressHolder progressHolder = (ProgressHolder) argument;
                // The button is hidden and the spinner shown before onRetry, so a second tap is
                // impossible while the retry runs.
                progressHolder.actionButton.setVisibility(View.GONE);
                progressHolder.progressBar.setVisibility(View.VISIBLE);
                progressHolder.progressBar.setIndeterminateTintList(ColorStateList.valueOf(packageInfoAdapter.primaryColor));
                packageInfoAdapter.actionListener.onRetry();
                return;
            }
            case 16: {
                PackageInfoAdapter packageInfoAdapter = (PackageInfoAdapter) target;
                wc3 recyclerItemHolder = (InfoViewHolder) argument;
                try {
                    // An invalid position, -1 included, throws here and the catch turns the tap
                    // into a no-op.
                    InfoItem item = (InfoItem) packageInfoAdapter.items.get(recyclerItemHolder.c());
                    packageInfoAdapter.actionListener.onItemAction(item.action);
                } catch (Exception ignored) {
                }
                return;
            }
            case 17: {
                AppOptionsSheet3 appOptionsSheet3 = (AppOptionsSheet3) target;
                PackageManager packageManager = (PackageManager) argument;
                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(appOptionsSheet3.packageName);
                    launchIntent.setFlags(0x10000000);
                    appOptionsSheet3.startActivity(launchIntent);
                } catch (Exception e) {
                }
                appOptionsSheet3.refreshState();
                return;
            }
            case 18: {
                AppListAdapter3 state = (AppListAdapter3) target;
                NewUpdatedViewHolder viewHolder = (NewUpdatedViewHolder) argument;
                ArrayList<UpdatedAppItem> items = (ArrayList<UpdatedAppItem>) state.source;
                try {
                    int position = viewHolder.getBindingAdapterPosition();
                    // Both a stale position and a null entry skip the options sheet.
                    if (position != -1 && position < items.size()) {
                        UpdatedAppItem updatedAppItem = items.get(position);
                        if (updatedAppItem != null) {
                            NewAndUpdateFragment newAndUpdateFragment = (NewAndUpdateFragment) state.callback;
                            String packageName = updatedAppItem.packageName;
                            String appName = updatedAppItem.appName;
                            Context context = newAndUpdateFragment.requireContext();
                            ActiveFragment.showOptions(newAndUpdateFragment.W(), newAndUpdateFragment, context, packageName, appName);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 19: {
                SearchState state = (SearchState) target;
                wc3 viewHolder = (NotInstalledViewHolder) argument;
                zl differ = (zl) state.differ;
                try {
                    int position = viewHolder.c();
                    if (position < 0 || position >= differ.f.size()) return;
                    NotInstalledEntry item = (NotInstalledEntry) differ.f.get(position);
                    NotInstalledFragment fragment = (NotInstalledFragment) state.fragment;
                    String packageName = item.app.packageName;
                    String appName = item.app.appName;
                    // Taps within 500 ms of the last accepted one are ignored. The timestamp moves
                    // only for accepted taps, and elapsedRealtime is unaffected by wall-clock
                    // changes.
                    if (SystemClock.elapsedRealtime() - fragment.lastActionTime < 500) return;
                    fragment.lastActionTime = SystemClock.elapsedRealtime();
                    Context context = fragment.requireContext();
                    ActiveFragment.showOptions(fragment.W(), fragment, context, packageName, appName);
                } catch (Exception ignored) {
                }
                return;
            }
            case 20: {
                NotesSummaryFragment fragment = (NotesSummaryFragment) target;
                final String path = (String) argument;
                AppUtils.openPath(fragment.requireContext(), path);
                return;
            }
            case 21: {
                PaywallActivity activity = (PaywallActivity) target;
                final String orderId = (String) argument;
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Install ID", orderId);
                    // The toast appears only after the clip is set. Any failure before that shows
                    // nothing.
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, R.string.copied_to_clipboard,
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                return;
            }
            case 22: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                wc3 recyclerItemHolder = (PermissionViewHolder) argument;
                try {
                    // An out-of-range position throws inside the try, so no settings screen opens.
                    String packageName = ((PermissionEntry) ((zl) appListAdapter.items).f
                            .get(recyclerItemHolder.c())).packageName;
                    ((PermissionsFragment) appListAdapter.fragment).openPermissionSettings(packageName);
                } catch (Exception ignored) {
                }
                return;
            }
            case 23: {
                AppListAdapter2 appListAdapter = (AppListAdapter2) target;
                wc3 recyclerItemHolder = (PermissionCompactViewHolder) argument;
                try {
                    String packageName = ((PermissionEntry) ((zl) appListAdapter.items).f
                            .get(recyclerItemHolder.c())).packageName;
                    ((PermissionsFragment) appListAdapter.fragment).openPermissionSettings(packageName);
                } catch (Exception ignored) {
                }
                return;
            }
            case 24: {
                PermissionsFragment fragment = (PermissionsFragment) target;
                final View anchorView = (View) argument;

                we2 dialogForm2 = new we2(
                        fragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                dialogForm2.A(R.string.reset_permissions);
                dialogForm2.r(R.string.reset_permissions_msg);
                // This tap only shows the dialog. The reset runs only through the positive
                // button's listener.
                dialogForm2.y(R.string.reset_permissions,
                        new DialogActionListener(fragment, anchorView, (byte) 11));
                dialogForm2.t(android.R.string.cancel);
                dialogForm2.p();
                return;
            }
            case 25: {
                final MultiViewAdapter adapter = (MultiViewAdapter) target;
                wc3 headerViewHolder = (GroupHeaderViewHolder) argument;
                final zl differ = (zl) adapter.dataSource;

                int position = headerViewHolder.c();
                if (position == -1 || position >= differ.f.size()) return;

                // The adapter holds its Context weakly. Once it is cleared, taps are ignored.
                Context context = (Context) ((WeakReference) adapter.contextRef).get();
                if (context == null) return;

                GroupEntry targetItem = (GroupEntry) differ.f.get(position);
                if (targetItem == null) return;

                AppsNavigator holder = (AppsNavigator) adapter.listener;
                // The title is resolved from resources at tap time, so it follows the current
                // locale.
                holder.onGroupClick(context.getString(targetItem.category.titleRes), targetItem.groupKey);
                return;
            }
            case 26: {
                final MultiViewAdapter adapter = (MultiViewAdapter) target;
                wc3 headerViewHolder = (GroupItemViewHolder) argument;
                final zl differ = (zl) adapter.dataSource;

                int position = headerViewHolder.c();
                if (position < 0 || position >= differ.f.size()) return;

                GroupEntry targetItem = (GroupEntry) differ.f.get(position);
                if (targetItem == null) return;

                AppsNavigator holder = (AppsNavigator) adapter.listener;
                // Unlike action 25, the stored title is passed as is.
                holder.onGroupClick(targetItem.title, targetItem.groupKey);
                return;
            }
            case 27: {
                final LinearLayout layout = (LinearLayout) target;
                TextView toggleText = (TextView) argument;
                // Both INVISIBLE and GONE count as hidden, so the first tap on an invisible layout
                // shows it.
                final boolean newVisibility = layout.getVisibility() != View.VISIBLE;
                layout.setVisibility(newVisibility ? View.VISIBLE : View.GONE);
                toggleText.setText(newVisibility ? "⌄" : "›");
                return;
            }
            case 28: {
                SubscriptionScreen screen = (SubscriptionScreen) target;
                final String purchaseToken = (String) argument;
                // The sheet is closed before the browser intent is sent.
                screen.Y0();

                try {
                    // A null purchaseToken is concatenated as the text "null".
                    String subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku=" + purchaseToken + "&package=" + screen.requireContext().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionUrl));
                    screen.startActivity(intent);
                } catch (Exception e) {
                    // The general subscriptions page is the fallback when building or starting the
                    // specific page fails.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                    screen.startActivity(intent);
                }
                return;
            }
            default: {
                RecentAppsCarouselWidgetConfigureActivity widgetConfigureActivity = (RecentAppsCarouselWidgetConfigureActivity) target;
                ImageView bgPreview = (ImageView) argument;
                int widgetId = RecentAppsCarouselWidgetConfigureActivity.DEFAULT_RESULT;
                // The picked colour is delivered to ColorPickListener, which is bound to the
                // preview image.
                ResourceUtils.showColorPicker(widgetConfigureActivity, widgetConfigureActivity.getString(R.string.widget_bg_color),
                        widgetConfigureActivity.previewColor, new ColorPickListener(widgetConfigureActivity,
                                bgPreview, (byte) 12));
            }
        }
    }
}
