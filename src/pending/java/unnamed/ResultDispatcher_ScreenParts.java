/*
 * Reacts to an observed result according to kind, treating target as the owner to update. Kind 2
 * queues an app task on the scanner's executor and does not read the result. Kind 5 rebuilds the
 * whole process detail screen from the entry whose uid matches the fragment. Kind 16 pulls one
 * value out of a nested response. Kind 18 shows or hides the selection bar of the unused-apps
 * list, and kind 22 fills or hides a package list. Every case casts target and result without a
 * type check, so each kind must be paired with the matching types. The view-touching kinds must
 * run on the main thread.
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
import flar2.appdashboard.unusedApps.UnusedAppsFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;
import java.util.List;

// ResultDispatcher kinds 2 (AppScanner), 5 (ProcessDetailFragment), 16 (ResultHolder), 18 and 22 (FilterFragment)
// (UnusedAppsFragment selection), moved unchanged: no code builds these kinds. Out of the build.
final class ResultDispatcher_ScreenParts {
    /**
     * kind picks the branch. Values other than 2, 5, 16, 18 and 22 make onChanged do nothing.
     */
    public byte kind;
    public Object target;

    /**
     * Kinds 5 and 16 accept a null result and skip their work. Kinds 18 and 22 call methods on the
     * result directly, so it must not be null there.
     */
    public final void onChanged(Object result) {
        switch (kind) {
            case 2: {
                AppScanner vm = (AppScanner) target;
                
                java.util.ArrayList destination = new java.util.ArrayList<>();
                java.util.HashMap appMap = new java.util.HashMap<>();
                // Fresh result containers are created for every call, so each run gets its own.
                java.util.HashSet prefs = FeatureFlags.getStringSet("ppts");
                
                // The value returned by submit is not kept, so onChanged returns without waiting
                // for the task to fill destination or appMap.
                vm.executor.submit(new AppTaskRunnable(vm, prefs, destination, appMap, (byte) 7));
                break;
            }
            case 5: {
                ProcessDetailFragment f = (ProcessDetailFragment) target;
                ArrayListHolder holder = (ArrayListHolder) result;
                // A null holder skips the whole update and leaves the screen as it was. This
                // differs from the no-match case, which still calls Z0.
                if (holder != null) {
                    java.util.ArrayList<ProcessEntry> entries = holder.list;
                    ProcessEntry match = null;
                    // The first entry whose uid matches wins. If there is no match, the else
                    // branch at the end runs instead of filling the screen.
                    for (ProcessEntry e : entries) {
                        // Example: with entries for uids 10050 and 10123 and f.uid 10123, the
                        // second entry is chosen; a later entry with the same uid is never seen.
                        if (e.app.uid == f.uid) { match = e; break; }
                    }
                    if (match != null) {
                        // --- 应用图标 / 名称 ---
                        String appName = match.app.name, pkgName = match.app.packageName;
                        ApplicationInfo ai = null;
                        CharSequence resolvedLabel = null;
                        // Any failure here, such as an unknown package, leaves ai and the label
                        // null, and the fields of the entry are used instead.
                        if (f.packageName != null) {
                            try {
                                android.content.pm.PackageManager pm = f.requireContext().getPackageManager();
                                ai = pm.getApplicationInfo(f.packageName, 0);
                                resolvedLabel = pm.getApplicationLabel(ai);
                            } catch (Throwable ignored) {}
                        }
                        // The icon is loaded only while the view has no drawable, so later
                        // refreshes keep the first icon and do not reload it.
                        if (f.iconView.getDrawable() == null) {
                            // Names starting with "uid:" are never used as package names. Without
                            // a real package, the icon falls back to the drawable stored on the
                            // entry.
                            String glidePkg = f.packageName != null ? f.packageName : (pkgName.startsWith("uid:") ? null : pkgName);
                            if (glidePkg != null) {
                                af1 activity = f.requireActivity();
                                jw4 store = activity.I();
                                gw4 factory = ta3.l(activity);
                                qg0 extras = tw2.g(activity, factory);
                                g23 provider = new g23(store, factory, extras);
                                c90 modelClass = ed3.a(GlideImageLoader.class);
                                String className = modelClass.b();
                                // Local and anonymous classes have no name to build the key from.
                                // The return ends the whole dispatch, so the title and rows are
                                // not updated on this result.
                                if (className == null) {
                                    c.s("Local and anonymous classes can not be ViewModels");
                                    return;
                                }
                                // This is the same key the default ViewModelProvider get uses, so
                                // the loader is the activity-scoped instance shared with other
                                // callers.
                                GlideImageLoader loader = (GlideImageLoader) provider.F(modelClass,
                                        "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
                                FeatureFlags.loadIcon(loader.glide, f.iconView, glidePkg);
                            } else if (match.app.icon != null) {
                                f.iconView.setImageDrawable(match.app.icon);
                            }
                            // The accent color is taken from the icon at most once per fragment.
                            // The flag stops later results from recomputing it.
                            if (f.iconView.getDrawable() != null && !f.accentApplied) {
                                // The colour is stored in accentColor before the headers are
                                // tinted. Each header is optional and is tinted only when present.
                                int c = Tools.getDominantColor(f.requireContext(), f.iconView.getDrawable());
                                f.accentColor = c;
                                f.titleView.setTextColor(c);
                                if (f.infoHeader != null) f.infoHeader.setTextColor(f.accentColor);
                                if (f.memoryHeader != null) f.memoryHeader.setTextColor(f.accentColor);
                                if (f.processesHeader != null) f.processesHeader.setTextColor(f.accentColor);
                                if (f.actionsHeader != null) f.actionsHeader.setTextColor(f.accentColor);
                                f.applyAccentColor();
                                f.accentApplied = true;
                            }
                        }
                        // The title prefers the PackageManager label, then the entry name, then
                        // "uid N" when the name is empty.
                        f.titleView.setText(resolvedLabel != null && resolvedLabel.length() > 0 ? resolvedLabel : (appName.isEmpty() ? "uid " + f.uid : appName));
                        // The subtitle follows the same order as the icon lookup: the fragment's
                        // package first, then the entry's package. A "uid:" name is shown as "uid
                        // N", so an entry named "uid:1000" for uid 1000 shows "uid 1000".
                        f.subtitleView.setText(f.packageName != null ? f.packageName : (pkgName.startsWith("uid:") ? "uid " + f.uid : pkgName));

                        // This is the fragment's uid, which equals match.app.uid after the search
                        // above.
                        f.setInfoRow("uid", String.valueOf(f.uid));

                        // --- CPU ---
                        f.setInfoRow("cpu", String.format(java.util.Locale.US, "%.1f%%", match.cpuPercent));
                        // Negative thread counts are shown as 0.
                        f.setInfoRow("threads", String.valueOf(Math.max(0, match.threads)));

                        // --- 存活 ---
                        String ageStr = "—";
                        if (match.startTicks > 0 && f.clockTicks > 0) {
                            // startTicks / clockTicks is seconds after boot; multiplying by 1000
                            // before dividing keeps fractions of a second. Example: 12345 ticks at
                            // 100 per second is 123450 ms after boot. Adding bootTime gives the
                            // start time on the same wall clock as System.currentTimeMillis, so
                            // bootTime must be epoch milliseconds.
                            long ageMs2 = System.currentTimeMillis() - (match.startTicks * 1000L / f.clockTicks + f.bootTime);
                            // A start time in the future, for example after a wall clock change,
                            // is clamped to 0 so the age never goes negative.
                            if (ageMs2 < 0) ageMs2 = 0;
                            long ageSec = ageMs2 / 1000;
                            // The age uses the two largest units only. Examples: 45 s gives "45s",
                            // 3725 s gives "1h 02m", 90061 s gives "1d 01h".
                            if (ageSec < 60) {
                                ageStr = ageSec + "s";
                            } else {
                                long min = ageSec / 60, sec = ageSec % 60;
                                if (min < 60) {
                                    // %02d pads the lower unit to two digits, so 125 s shows as
                                    // "2m 05s".
                                    ageStr = String.format(java.util.Locale.US, "%dm %02ds", min, sec);
                                } else {
                                    long hr = min / 60, m = min % 60;
                                    if (hr < 24) {
                                        ageStr = String.format(java.util.Locale.US, "%dh %02dm", hr, m);
                                    } else {
                                        long day = hr / 24, h = hr % 24;
                                        ageStr = String.format(java.util.Locale.US, "%dd %02dh", day, h);
                                    }
                                }
                            }
                        }
                        // ageStr stays "—" when either the start ticks or the clock rate is not
                        // positive.
                        f.setInfoRow("age", ageStr);
                        String cpuTimeStr = "—";
                        if (match.cpuTicks > 0) {
                            if (f.clockTicks > 0) {
                                // Integer division truncates to whole seconds, so less than one
                                // second of CPU time shows "0s". The value stays "—" when either
                                // tick count is 0, which also avoids dividing by zero.
                                long cpuSec = match.cpuTicks / f.clockTicks;
                                // CPU time has no day unit and keeps the seconds past an hour.
                                // Example: 90061 s gives "25h 01m 01s".
                                if (cpuSec < 60) {
                                    cpuTimeStr = cpuSec + "s";
                                } else {
                                    long min = cpuSec / 60, sec = cpuSec % 60;
                                    if (min < 60) {
                                        cpuTimeStr = String.format(java.util.Locale.US, "%dm %02ds", min, sec);
                                    } else {
                                        long hr = min / 60, m = min % 60;
                                        cpuTimeStr = String.format(java.util.Locale.US, "%dh %02dm %02ds", hr, m, sec);
                                    }
                                }
                            }
                        }
                        f.setInfoRow("cpu_time", cpuTimeStr);
                        // Integer.MAX_VALUE marks an unknown oom adj and is shown as a dash, not
                        // as a number.
                        f.setInfoRow("oom", match.oomAdj == Integer.MAX_VALUE ? "—" : String.valueOf(match.oomAdj));
                        String iconLabel;
                        // Uids from 0 to 9999 are below the Android application uid range, so they
                        // are labelled system whatever their state.
                        if (match.app.uid >= 0 && match.app.uid < 10000) {
                            iconLabel = f.getString(R.string.system);
                        } else if (match.oomAdj == Integer.MIN_VALUE || match.oomAdj == Integer.MAX_VALUE || match.oomAdj >= 0) {
                            int sg = match.importance;
                            // A missing (MAX_VALUE) or non-positive importance falls back to the
                            // oom adj ladder. 0 is foreground, up to 100 visible, up to 250
                            // perceptible, up to 500 service, below 900 background, and the rest
                            // cached. Example: 700 gives background and 900 gives cached.
                            // Integer.MIN_VALUE passes the "<= 100" test and shows as visible.
                            if (sg == Integer.MAX_VALUE || sg <= 0) {
                                iconLabel = match.oomAdj == Integer.MAX_VALUE
                                    ? f.getString(R.string.running)
                                    : (match.oomAdj == 0 ? f.getString(R.string.taskmgr_foreground)
                                        : match.oomAdj <= 100 ? f.getString(R.string.taskmgr_state_visible)
                                        : match.oomAdj <= 250 ? f.getString(R.string.taskmgr_state_perceptible)
                                        : match.oomAdj <= 500 ? f.getString(R.string.taskmgr_state_service)
                                        : match.oomAdj < 900 ? f.getString(R.string.taskmgr_state_background)
                                        : f.getString(R.string.taskmgr_state_cached));
                            } else if (sg == 100) {
                                iconLabel = f.getString(R.string.taskmgr_foreground);
                            } else if (sg == 125) {
                                iconLabel = f.getString(R.string.taskmgr_state_foreground_service);
                            } else if (sg == 200) {
                                iconLabel = f.getString(R.string.taskmgr_state_visible);
                            } else if (sg == 230 || sg == 270) {
                                iconLabel = f.getString(R.string.taskmgr_state_perceptible);
                            } else if (sg == 300) {
                                iconLabel = f.getString(R.string.taskmgr_state_service);
                            } else if (sg == 400) {
                                iconLabel = f.getString(R.string.taskmgr_state_cached);
                            } else {
                                // Importance values are matched exactly. A positive importance
                                // that matches none of the listed values, such as 150, uses the
                                // same oom adj ladder as a missing importance.
                                iconLabel = match.oomAdj == Integer.MAX_VALUE
                                    ? f.getString(R.string.running)
                                    : (match.oomAdj == 0 ? f.getString(R.string.taskmgr_foreground)
                                        : match.oomAdj <= 100 ? f.getString(R.string.taskmgr_state_visible)
                                        : match.oomAdj <= 250 ? f.getString(R.string.taskmgr_state_perceptible)
                                        : match.oomAdj <= 500 ? f.getString(R.string.taskmgr_state_service)
                                        : match.oomAdj < 900 ? f.getString(R.string.taskmgr_state_background)
                                        : f.getString(R.string.taskmgr_state_cached));
                            }
                        } else {
                            iconLabel = f.getString(R.string.system);
                        }
                        f.setInfoRow("state", iconLabel);

                        // --- 内存 ---
                        f.setMemoryRow(match.pss, "pss");
                        f.setMemoryRow(match.rss, "rss");
                        f.setMemoryRow(match.peakRss, "peak_rss");
                        f.setMemoryRow(match.swap, "swap");

                        // A missing heap breakdown shows all three rows as 0, not as absent.
                        f.setMemoryRow(match.heap != null ? match.heap.javaHeap : 0, "java_heap");
                        f.setMemoryRow(match.heap != null ? match.heap.nativeHeap : 0, "native_heap");
                        f.setMemoryRow(match.heap != null ? match.heap.graphics : 0, "graphics");

                        // --- 进程列表 ---
                        f.processContainer.removeAllViews();
                        // The container was cleared just above, so each result rebuilds the
                        // process rows rather than appending to them.
                        java.util.List<ProcessStat> procList = match.processes;
                        // With an empty process list, the container stays empty after the clear
                        // above.
                        if (!procList.isEmpty()) {
                            android.util.TypedValue tvInfo = new android.util.TypedValue();
                            // The secondary text color is resolved once per refresh and shared by
                            // every cell in every row.
                            f.requireContext().getTheme().resolveAttribute(R.attr.textSecondary, tvInfo, true);
                            // With resolveRefs true, references are followed. tvInfo.data is then
                            // used directly as a colour, so textSecondary must resolve to a colour
                            // value.
                            int pidColor = tvInfo.data;
                            for (ProcessStat ps : procList) {
                                // Each process gets a new horizontal row of four monospace 13sp
                                // cells: pid, name, CPU percent and memory.
                                LinearLayout row = new LinearLayout(f.X());
                                row.setOrientation(LinearLayout.HORIZONTAL);
                                row.setPadding(0, f.dpToPx(2), 0, f.dpToPx(2));
                                row.setGravity(Gravity.TOP);
                                TextView pidV = new TextView(f.X());
                                pidV.setTextSize(13);
                                pidV.setTypeface(android.graphics.Typeface.MONOSPACE);
                                pidV.setTextColor(pidColor);
                                pidV.setText(String.valueOf(ps.pid));
                                // -2 is WRAP_CONTENT. The pid, CPU and memory columns size to
                                // their text.
                                LinearLayout.LayoutParams lpPid = new LinearLayout.LayoutParams(-2, -2);
                                lpPid.rightMargin = f.dpToPx(8);
                                row.addView(pidV, lpPid);
                                TextView nameV = new TextView(f.X());
                                nameV.setTextSize(13);
                                nameV.setTypeface(android.graphics.Typeface.MONOSPACE);
                                nameV.setTextColor(pidColor);
                                // An empty process name is shown as "(unknown)".
                                String ppName = ps.name.isEmpty() ? "(unknown)" : ps.name;
                                nameV.setText(ppName);
                                // Zero width with weight 1 makes the name column take all the
                                // width left over by the other columns.
                                LinearLayout.LayoutParams lpName = new LinearLayout.LayoutParams(0, -2, 1f);
                                lpName.rightMargin = f.dpToPx(8);
                                row.addView(nameV, lpName);
                                TextView cpuV = new TextView(f.X());
                                cpuV.setTextSize(13);
                                cpuV.setTypeface(android.graphics.Typeface.MONOSPACE);
                                cpuV.setTextColor(pidColor);
                                cpuV.setText(String.format(java.util.Locale.US, "%.1f%%", ps.cpuPercent));
                                LinearLayout.LayoutParams lpCpu = new LinearLayout.LayoutParams(-2, -2);
                                lpCpu.rightMargin = f.dpToPx(8);
                                row.addView(cpuV, lpCpu);
                                TextView schedV = new TextView(f.X());
                                schedV.setTextSize(13);
                                schedV.setTypeface(android.graphics.Typeface.MONOSPACE);
                                schedV.setTextColor(pidColor);
                                // A memory value of 0 or less leaves the last column blank.
                                String schedStr = ps.memory > 0 ? ProcessDetailFragment.formatMemory(ps.memory) : "";
                                schedV.setText(schedStr);
                                // The memory cell has no right margin because it is the last cell
                                // in the row.
                                LinearLayout.LayoutParams lpSched = new LinearLayout.LayoutParams(-2, -2);
                                row.addView(schedV, lpSched);
                                f.processContainer.addView(row);
                            }
                        }

                        // --- 使用时间 ---
                        long usageNow = android.os.SystemClock.uptimeMillis();
                        // This is throttled to one usage load per 5000 ms of uptime, and
                        // usageLoading blocks overlap while one is running.
                        if (!f.usageLoading && usageNow - f.lastUsageLoad >= 5000) {
                            // Without usage access an empty list is shown immediately.
                            // lastUsageLoad is not updated, so the check repeats on every result.
                            if (UsageAccess.check(f.requireActivity()) == null) {
                                f.showUsage(new ArrayList<>());
                            } else {
                                // Both fields are set before the task is queued. This method never
                                // sets usageLoading back to false, so it starts no further load
                                // until something resets that flag.
                                f.lastUsageLoad = usageNow;
                                f.usageLoading = true;
                                // The executor is created lazily and is single-threaded, so usage
                                // loads run one at a time in submission order.
                                if (f.usageExecutor == null)
                                    f.usageExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
                                f.usageExecutor.execute(new UsageLoader(f, f.uid, (byte) 9));
                            }
                        }
                        // This uses the same rule as the icon. A "uid:" name with no fragment
                        // package leaves launchPkg null, which disables the package button and
                        // hides every action.
                        String launchPkg = f.packageName != null ? f.packageName : (pkgName.startsWith("uid:") ? null : pkgName);
                        boolean canLaunch = launchPkg != null;
                        f.packageButton.setEnabled(canLaunch);
                        // If the live PackageManager lookup failed, the ApplicationInfo carried by
                        // the entry is used instead. It may still be null.
                        if (ai == null) ai = match.app.appInfo;
                        // These are effectively final copies so the click listeners can capture
                        // them.
                        ApplicationInfo finalAi = ai;
                        String finalPkg = launchPkg;
                        if (f.actionsContainer != null) {
                            if (canLaunch) {
                                // The launch intent is queried on every result, even when the
                                // cache key turns out unchanged.
                                boolean hasLaunch = f.requireContext().getPackageManager()
                                    .getLaunchIntentForPackage(finalPkg) != null;
                                // The key combines the package and whether it has a launch intent.
                                // Visibility and click listeners are rebuilt only when one of them
                                // changes, so refreshes with the same app skip that work.
                                String cacheKey = finalPkg + "|" + hasLaunch;
                                if (!cacheKey.equals(f.actionsKey)) {
                                    f.actionsKey = cacheKey;
                                    f.launchButton.setVisibility(hasLaunch ? View.VISIBLE : View.GONE);
                                    f.secondActionButton.setVisibility(View.VISIBLE);
                                    f.thirdActionButton.setVisibility(View.VISIBLE);
                                    f.fourthActionButton.setVisibility(View.VISIBLE);
                                    // Each button gets its own listener, kinds 0 to 3, which
                                    // captures the package and ApplicationInfo current at this
                                    // rebuild. A later change of ApplicationInfo under the same
                                    // key is not picked up until the key changes.
                                    f.launchButton.setOnClickListener(new ActionClickListener2(f, finalPkg, finalAi, (byte) 0));
                                    f.secondActionButton.setOnClickListener(new ActionClickListener2(f, finalPkg, finalAi, (byte) 1));
                                    f.thirdActionButton.setOnClickListener(new ActionClickListener2(f, finalPkg, finalAi, (byte) 2));
                                    f.fourthActionButton.setOnClickListener(new ActionClickListener2(f, finalPkg, finalAi, (byte) 3));
                                    f.applyAccentColor();
                                }
                            } else {
                                f.launchButton.setVisibility(View.GONE);
                                f.secondActionButton.setVisibility(View.GONE);
                                f.thirdActionButton.setVisibility(View.GONE);
                                f.fourthActionButton.setVisibility(View.GONE);
                                // Clearing the key forces a full rebuild on the next result that
                                // has a launchable package.
                                f.actionsKey = null;
                            }
                        }
                        // The flag is set before the null check, so the post happens at most once
                        // per fragment even when U2 is null.
                        if (!f.layoutPosted) {
                            f.layoutPosted = true;
                            if (f.U2 != null)
                                f.U2.post(new BackgroundTask(f, (byte) 19));
                        }
                    } else {
                        // When no entry has the fragment's uid, only Z0(false, false) runs here,
                        // and none of the rows above are written.
                        f.Z0(false, false);
                    }
                }
                break;
            }
            case 16: {
                ResultHolder f = (ResultHolder) target;
                j63 resp = (j63) result;
                if (resp != null) {
                    try {
                        // Any failure while digging out the first element, such as an empty list,
                        // a wrong type or a null, leaves value unchanged.
                        f.value = ((h63)
                            ((i63) resp.j.get(0)).c.a.get(0)).a;
                    } catch (Exception ignored) {}
                }
                // When extraction fails, value keeps whatever the previous result stored, so a
                // failed update looks the same as an unchanged one.
                break;
            }
            case 18: {
                UnusedAppsFragment f = (UnusedAppsFragment) target;
                // Only the size of selMap is read here; its keys and values are not.
                java.util.Map<String, Object> selMap = (java.util.Map<String, Object>) result;
                // This is the same selection flow as the running list, plus the total size of the
                // selected apps.
                if (!selMap.isEmpty()) {
                    // The entry animation runs only when the bar goes from hidden to shown.
                    // Further selection changes just update the two texts.
                    if (f.actionModeView.getVisibility() == View.GONE) {
                        f.actionModeView.setVisibility(View.VISIBLE);
                        android.view.animation.AnimationSet exitAnim = new android.view.animation.AnimationSet(true);
                        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 the toolbar
                        // scales around its centre. It shrinks to 80% width over 100 ms while
                        // fading out over 200 ms.
                        android.view.animation.ScaleAnimation scaleDown = new android.view.animation.ScaleAnimation(1f, 0.8f, 1f, 1f, 1, 0.5f, 1, 0.5f);
                        scaleDown.setDuration(100);
                        android.view.animation.AlphaAnimation fadeOut = new android.view.animation.AlphaAnimation(1f, 0f);
                        fadeOut.setDuration(200);
                        exitAnim.addAnimation(scaleDown);
                        exitAnim.addAnimation(fadeOut);
                        exitAnim.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        f.toolbar.startAnimation(exitAnim);
                        android.view.animation.AnimationSet enterAnim = new android.view.animation.AnimationSet(true);
                        // The bar grows from 95% to full size while fading in over 300 ms.
                        // AnimationSet(true) makes both share the decelerate interpolator.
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
                    // Example: three entries show "3 " followed by the selected string, lowercased
                    // with the default locale.
                    String countText = selMap.size() + " " + f.requireActivity().getString(R.string.selected).toLowerCase();
                    f.selectionText.setText(countText);
                    // The size comes from the static AppsBottomBar.selectedSize and is formatted
                    // with locale-appropriate units.
                    String sizeText = Formatter.formatFileSize(f.requireContext(), AppsBottomBar.selectedSize);
                    f.sizeText.setText(sizeText);
                } else {
                    // This branch has no visibility check, so it runs on every empty result, not
                    // only when the selection first becomes empty.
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
            case 22: {
                FilterFragment f = (FilterFragment) target;
                List uncachedPkgs = (List) result;
                // An empty list or missing usage stats access hides the container and clears the
                // adapter.
                if (uncachedPkgs.size() == 0 || !Tools.hasUsageStatsAccess(f.requireActivity())) {
                    f.listContainer.setVisibility(View.GONE);
                    f.adapter.setItems(java.util.Collections.emptyList());
                } else {
                    f.listContainer.setVisibility(View.VISIBLE);
                    // The list is handed to the adapter as it is; no copy is made here.
                    f.adapter.setItems(uncachedPkgs);
                }
                break;
            }
        }
    }
}
