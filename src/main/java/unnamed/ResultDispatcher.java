/*
 * Routes LiveData changes to one of many screens or view models, picking the branch from the kind
 * byte fixed at construction. onChanged casts target to the type that branch expects, so each kind
 * must be paired with a target of that type. Some branches use the delivered result directly.
 * Others ignore it and reread the target's own LiveData, or submit a background task to the
 * target's executor. Any kind not listed treats target as a View and result as a Boolean
 * visibility flag.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.content.pm.ApplicationInfo;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;
import flar2.appdashboard.runningApps.RunningFragment;
import flar2.appdashboard.taskmgr2.TaskManagerFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;
import java.util.List;

public final class ResultDispatcher implements Observer {

    /**
     * Selects the switch branch in onChanged; because it is final, one instance always does the
     * same job.
     */
    public final byte kind;
    /**
     * Must be an instance of the class the chosen kind casts to, otherwise onChanged throws
     * ClassCastException on the first change.
     */
    public final Object target;

    public ResultDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object result) {
        switch (kind) {
            case 0: {
                RecentAppsViewModel vm = (RecentAppsViewModel) target;
                List apps = (List) result;
                // Null lists are ignored; a non-null list is handed to a DispatchRunnable
                // (selector 4) on the appState executor, so the work runs off the observer's
                // thread.
                if (apps != null)
                    vm.appState.submit(new DispatchRunnable(vm, apps, (byte) 4));
                break;
            }
            case 1: {
                PermissionScanner vm = (PermissionScanner) target;
                // Throttles reloads to one per 5000 ms: with lastUpdateTime at 10000 and the clock
                // at 14000 the gap is 4000 and nothing happens. The delivered result is ignored,
                // and the repository's current value is read instead.
                if (System.currentTimeMillis() - vm.lastUpdateTime > 5000)
                    vm.loadPackages((List) vm.repository.getValue());
                break;
            }
            case 3: {
                PermissionsSummaryFragment f = (PermissionsSummaryFragment) target;
                com.github.mikephil.charting.data.BarData data = (com.github.mikephil.charting.data.BarData) result;
                
                // The formatter is attached before setData, so values drawn from this data use it;
                // the "#" pattern prints no decimal places.
                data.setValueFormatter(new DataSizeFormatter(new java.text.DecimalFormat("#")));                
                f.chart.setData(data);

                // Category labels go under the bars with no grid or axis line.
                com.github.mikephil.charting.components.XAxis xAxis = f.chart.getXAxis();
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setEnabled(true);
                xAxis.setDrawAxisLine(false);

                com.github.mikephil.charting.components.YAxis axisLeft = f.chart.getAxisLeft();
                axisLeft.setEnabled(false);
                // The left axis is hidden but still pinned at 0, so bars always start from the
                // baseline rather than an auto-scaled minimum.
                axisLeft.setAxisMinimum(0f);
                axisLeft.setDrawGridLines(false);

                com.github.mikephil.charting.components.YAxis axisRight = f.chart.getAxisRight();
                axisRight.setEnabled(false);
                axisRight.setDrawGridLines(false);

                f.chart.getData().getXMax();
                // Scaling, dragging and touch are all switched off, leaving a static chart whose
                // bars grow upward over 250 ms.
                f.chart.setScaleEnabled(false);
                f.chart.setDragEnabled(false);
                f.chart.setTouchEnabled(false);
                f.chart.animateY(250);

                f.chart.setOnTouchListener(new ChartTouchListener2(f, (byte) 2));
                break;
            }
            case 4: {
                SyncController vm = (SyncController) target;
                // Copies sourceData's current value into summary and ignores the delivered result;
                // setValue needs the main thread, which is where LiveData calls observers.
                vm.summary.setValue(vm.sourceData.getValue());
                break;
            }
            case 6: {
                ProcessListFragment f = (ProcessListFragment) target;
                // Reconciles the adapter with a fresh process snapshot while keeping rows for
                // vanished uids on screen for 2000 ms. A null holder changes nothing.
                ArrayListHolder holder = (ArrayListHolder) result;
                if (holder != null) {
                    AppListAdapter4 ad = f.adapter;
                    java.util.ArrayList<ProcessEntry> rawData = holder.list;

                    // pendingEntries maps uid to the last known entry of a vanished process;
                    // removedTimes maps the same uid to the uptime at which its row may be
                    // dropped.
                    java.util.HashMap<Integer, ProcessEntry> recentlyRemoved = ad.pendingEntries;
                    java.util.HashMap<Integer, Long> removalTimes = ad.removedTimes;
                    ad.apps = rawData;
                    // uptimeMillis is monotonic, so the 2000 ms grace period is not affected by
                    // wall-clock changes.
                    long now = android.os.SystemClock.uptimeMillis();
                    java.util.HashSet<Integer> newUids = new java.util.HashSet<>();
                    for (ProcessEntry e : (java.util.List<ProcessEntry>) ad.apps) {
                        newUids.add(e.app.uid);
                    }
                    // Keys are copied first so entries can be removed while looping. A uid that
                    // reappears has its pending removal cancelled in both maps.
                    java.util.ArrayList<Integer> toRemove = new java.util.ArrayList<>(removalTimes.keySet());
                    for (int ruid : toRemove) {
                        if (newUids.contains(ruid)) {
                            removalTimes.remove(ruid);
                            recentlyRemoved.remove(ruid);
                        }
                    }
                    // Uids from the previous positions that are absent now and not already pending
                    // get an expiry. For example, with now at 50000 the row may be dropped at
                    // 52000.
                    java.util.ArrayList<Integer> oldUids = new java.util.ArrayList<>(ad.positions.keySet());
                    for (int ouid : oldUids) {
                        if (!newUids.contains(ouid) && !removalTimes.containsKey(ouid)) {
                            ProcessEntry cached = recentlyRemoved.get(ouid);
                            if (cached == null) {
                                // Falls back to the entry currently shown in the adapter's items
                                // when pendingEntries has none for this uid.
                                for (AppListAdapter4.Clock item : (java.util.List<AppListAdapter4.Clock>) ad.items) {
                                    if (item instanceof AppListAdapter4.AppItem && ((AppListAdapter4.AppItem) item).entry.app.uid == ouid) {
                                        cached = ((AppListAdapter4.AppItem) item).entry;
                                        break;
                                    }
                                }
                            }
                            if (cached == null) {
                                for (ProcessEntry prev : (java.util.List<ProcessEntry>) ad.apps) {
                                    if (prev.app.uid == ouid) {
                                        cached = prev;
                                        break;
                                    }
                                }
                            }
                            // A uid with no entry found anywhere is not scheduled and simply
                            // disappears.
                            if (cached != null) {
                                recentlyRemoved.put(ouid, cached);
                                removalTimes.put(ouid, now + 2000);
                            }
                        }
                    }
                    // In grouped mode every uid in the sorted list that is not in excludedUids is
                    // added to expandedUids before the items are rebuilt.
                    java.util.ArrayList<ProcessEntry> list = ad.buildSortedList(ad.apps);
                    if (ad.grouped) {
                        for (ProcessEntry e : list) {
                            int uid = e.app.uid;
                            if (!ad.excludedUids.contains(uid)) ad.expandedUids.add(uid);
                        }
                    }
                    ad.updateItems(list);
                    // The empty view is shown only when the rebuilt item list has no rows.
                    if (f.emptyView != null)
                        f.emptyView.setVisibility(ad.items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 7: {
                PermissionsCardViewModel vm = (PermissionsCardViewModel) target;
                // Ignores the delivered value and starts BackgroundTask selector 23 on the view
                // model's executor.
                vm.executor.submit(new BackgroundTask(vm, (byte) 23));
                break;
            }
            case 8: {
                RestoreOptionsSheet f = (RestoreOptionsSheet) target;
                String str = (String) result;
                // Only the exact string "CHECK_NETWORK" shows the toast; calling equals on the
                // constant means a null result just does nothing.
                if ("CHECK_NETWORK".equals(str))
                    Toast.makeText(f.requireActivity(), f.requireActivity().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                break;
            }
            case 9: {
                RunningFragment f = (RunningFragment) target;
                java.util.Map<String, Object> selMap = (java.util.Map<String, Object>) result;
                // The result must be a non-null map of selected entries: non-empty enters
                // selection mode, empty leaves it.
                if (!selMap.isEmpty()) {
                    // The animations and enterSelection run only on the transition from hidden to
                    // visible; later selection changes just update the count text.
                    if (f.actionModeView.getVisibility() == View.GONE) {
                        f.actionModeView.setVisibility(View.VISIBLE);
                        android.view.animation.AnimationSet exitAnim = new android.view.animation.AnimationSet(true);
                        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so both scale animations
                        // shrink and grow around the view's centre.
                        android.view.animation.ScaleAnimation scaleDown = new android.view.animation.ScaleAnimation(1f, 0.8f, 1f, 1f, 1, 0.5f, 1, 0.5f);
                        scaleDown.setDuration(100);
                        android.view.animation.AlphaAnimation fadeOut = new android.view.animation.AlphaAnimation(1f, 0f);
                        fadeOut.setDuration(200);
                        exitAnim.addAnimation(scaleDown);
                        exitAnim.addAnimation(fadeOut);
                        exitAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        f.toolbar.startAnimation(exitAnim);
                        android.view.animation.AnimationSet enterAnim = new android.view.animation.AnimationSet(true);
                        android.view.animation.ScaleAnimation scaleUp = new android.view.animation.ScaleAnimation(0.95f, 1f, 0.95f, 1f, 1, 0.5f, 1, 0.5f);
                        scaleUp.setDuration(300);
                        android.view.animation.AlphaAnimation fadeIn = new android.view.animation.AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(300);
                        enterAnim.addAnimation(scaleUp);
                        enterAnim.addAnimation(fadeIn);
                        enterAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        android.view.animation.TranslateAnimation slideLeft = new android.view.animation.TranslateAnimation(0f, 0f, 200f, 0f);
                        slideLeft.setDuration(100);
                        slideLeft.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        android.view.animation.AnimationSet slideSet = new android.view.animation.AnimationSet(true);
                        slideSet.addAnimation(slideLeft);
                        slideSet.addAnimation(fadeIn);
                        f.actionModeView.startAnimation(enterAnim);
                        ActionModeHelper.enterSelection(f.requireActivity());
                    }
                    // Builds the label from the map size, for example 3 selections give "3
                    // selected" using the lower-cased string resource.
                    String countText = selMap.size() + " " + f.requireActivity().getString(R.string.selected).toLowerCase();
                    f.actionModeCount.setText(countText);
                } else {
                    // Selection mode ends before the bar is hidden; only the 200 ms fade is
                    // started on the bar.
                    ActionModeHelper.exitSelection(f.requireActivity());
                    f.actionModeView.setVisibility(View.GONE);
                    android.view.animation.AlphaAnimation exitAnim = new android.view.animation.AlphaAnimation(1f, 0f);
                    exitAnim.setDuration(200);
                    exitAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                    android.view.animation.TranslateAnimation slideDown = new android.view.animation.TranslateAnimation(0f, 0f, 0f, 200f);
                    slideDown.setDuration(100);
                    slideDown.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
                    android.view.animation.AnimationSet closeSet = new android.view.animation.AnimationSet(true);
                    closeSet.addAnimation(slideDown);
                    closeSet.addAnimation(exitAnim);
                    f.actionModeView.startAnimation(exitAnim);
                }
                break;
            }
            case 10: {
                AppViewModel3 vm = (AppViewModel3) target;
                // Reads the current package list instead of the result and scans only when it is
                // non-empty, collecting into a fresh list each time.
                List pkgs = (List) vm.packageInfoHelper.getValue();
                if (pkgs != null && !pkgs.isEmpty()) {
                    java.util.ArrayList resultList = new java.util.ArrayList<>();
                    vm.settings.submit(new PermissionScanTask(vm, pkgs, resultList, (byte) 10));
                }
                break;
            }
            case 11: {
                AppViewModel vm = (AppViewModel) target;
                List allApps = (List) vm.repository.getValue();
                // Always submits AppInfoTask selector 6 with the repository's current value,
                // whatever was delivered.
                vm.appState.submit(new AppInfoTask(vm, allApps, (byte) 6));
                break;
            }
            case 12: {
                AppDataViewModel vm = (AppDataViewModel) target;
                vm.executor.submit(new ListLoaderTask(vm, (byte) 1));
                break;
            }
            case 13: {
                TagEditBottomSheet f = (TagEditBottomSheet) target;
                List fetchedTags = (List) result;
                // Replaces the sheet's tag list reference with the fetched list; no view refresh
                // happens here.
                f.tags = fetchedTags;
                break;
            }
            case 14: {
                AppViewModel4 vm = (AppViewModel4) target;
                // Any change triggers a full refresh; the payload is ignored.
                vm.refresh();
                break;
            }
            case 15: {
                TaskManagerFragment f = (TaskManagerFragment) target;
                ArrayListHolder holder = (ArrayListHolder) result;
                if (holder != null) {
                    // postValue may be called from any thread and delivers on the main thread
                    // later; null holders are skipped.
                    f.viewModel.snapshot.postValue(holder);
                }
                break;
            }
            case 17: {
                ListViewModel vm = (ListViewModel) target;
                vm.executor.submit(new BackgroundTask2(vm, (byte) 12));
                break;
            }
            case 19: {
                ItemHolder2 holder = (ItemHolder2) target;
                List currentApps = (List) holder.apps.getValue();
                if (currentApps != null && !currentApps.isEmpty()) {
                    // Submits only for a non-empty list, using AppInfoTask selector 23 on the
                    // holder's executor.
                    holder.executor.submit(new AppInfoTask(holder, currentApps, (byte) 23));
                }
                break;
            }
            case 20: {
                DeletePackagesViewModel vm = (DeletePackagesViewModel) target;
                List pkgList = (List) result;
                // The delivered list is passed through unchanged as the packages to delete.
                vm.deletePackages(pkgList);
                break;
            }
            case 21: {
                StatsViewModel vm = (StatsViewModel) target;
                // Ignores the result and queues BackgroundTask2 selector 13 on appRepository.
                vm.appRepository.submit(new BackgroundTask2(vm, (byte) 13));
                break;
            }
            case 23: {
                UsageSheetViewModel f = (UsageSheetViewModel) target;
                f.reload();
                break;
            }
            case 24: {
                WishlistFragment f = (WishlistFragment) target;
                String searchTerm = (String) result;
                // Every bound row is notified with the "SEARCH_HIGHLIGHT" payload, so the adapter
                // can redraw highlights as a partial bind instead of a full rebind.
                f.adapter.filterSet = searchTerm;
                f.adapter.notifyItemRangeChanged(0, f.adapter.getItemCount(), "SEARCH_HIGHLIGHT");
                break;
            }
            default: {
                View v = (View) target;
                // Result must be a non-null Boolean; unboxing null would throw
                // NullPointerException.
                Boolean show = (Boolean) result;
                v.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
