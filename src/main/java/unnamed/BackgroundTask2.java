/*
 * Runs one of several jobs chosen by kind, and each job casts target to the type it needs. Cases
 * 0, 7, 12 and 13 build a LoadResult and hand it to the target's LiveData with postValue, which
 * may be called off the main thread. Case 0 reports Shizuku access, case 7 lists tag choices, case
 * 12 lists long-unused apps and case 13 totals screen time. Case 3 gathers installed and tagged
 * package sets and passes them to a task run on the UI thread. Cases 9, 11, 14 and 15 act on the
 * UI directly: focus, navigation, a toast and a wishlist confirmation dialog.
 */
package unnamed;

import androidx.navigation.NavOptions;

import rikka.shizuku.Shizuku;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.similarApps.SimilarAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tools.ToolsFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackgroundTask2 implements Runnable {
   /**
    * Selects the branch of run(); a value with no case, such as 1, makes run() do nothing.
    */
   public final byte kind;
   /**
    * Cast to a different type in each branch, so it must match the kind it was created with, or
    * run() throws ClassCastException.
    */
   public final Object target;

   public BackgroundTask2(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      // Shared by two branches: case 7 counts the tags it offers, and case 13 uses it as the loop
      // index over the top usages.
      int count = 0;
      Object target = this.target;
      switch(kind) {
      case 0: {
         SystemInfoViewModel holder = (SystemInfoViewModel)target;
         // The Shizuku checks run only when flags phs and pr are both off, the device is on API 30
         // or newer, and Tools reports neither isWhichAvailable nor isSuBinaryPresent.
         if (!FeatureFlags.isEnabled("phs")
            && Build.VERSION.SDK_INT >= 30
            && !FeatureFlags.isEnabled("pr")
            && !Tools.isWhichAvailable()
            && !Tools.isSuBinaryPresent()) {
            try {
               if (!Shizuku.isPreV11()) {
                  // 0 is PackageManager.PERMISSION_GRANTED; with the permission granted, result
                  // (16, 21) is posted unless flag ps is set.
                  if (Shizuku.checkSelfPermission() == 0) {
                     if (!FeatureFlags.isEnabled("ps")) {
                        ArrayList items = new ArrayList<>();
                        LoadResult result = new LoadResult(items, 16, 21);
                        holder.liveData.postValue(result);
                     }
                  } else if (Shizuku.shouldShowRequestPermissionRationale()) {
                     ArrayList items = new ArrayList<>();
                     LoadResult result = new LoadResult(items, 16, 22);
                     holder.liveData.postValue(result);
                  } else {
                     // When ps is on, no backup is running and Shizuku is unbound, this block
                     // posts (16, 22) and the next one posts (16, 21), so the later value is the
                     // one the LiveData ends with.
                     if (FeatureFlags.isEnabled("ps") && !MainActivity.isBackupRunning) {
                        ArrayList items = new ArrayList<>();
                        LoadResult result = new LoadResult(items, 16, 22);
                        holder.liveData.postValue(result);
                     }

                     if (FeatureFlags.isEnabled("ps") && !MainActivity.isShizukuBound) {
                        ArrayList items = new ArrayList<>();
                        LoadResult result = new LoadResult(items, 16, 21);
                        holder.liveData.postValue(result);
                     } else if (MainActivity.isBackupRunning) {
                        ArrayList items = new ArrayList<>();
                        LoadResult result = new LoadResult(items, 16, 21);
                        holder.liveData.postValue(result);
                     }
                  }
               }
            } catch (Exception e) {
               // Any exception from the Shizuku calls clears flag ps instead of posting a result.
               FeatureFlags.setEnabled("ps", false);
            }
         }
         break;
      }
      case 3: {
         SimilarAppsFragment fragment = (SimilarAppsFragment)target;

         try {
            PackageManager packageManager = fragment.requireContext().getPackageManager();
            // Names of every installed package, handed on with the tagged set for matching.
            HashSet installed = new HashSet<>();

            for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
               installed.add(info.packageName);
            }

            AppDataDao dao = TagDatabase.getInstance(fragment.requireActivity().getApplication().getApplicationContext()).tagDao();
            List tagged;
            try {
               // A failed query counts as no tagged apps, so the scan still reaches the UI step.
               tagged = (List)AppHelpers.performSuspending(dao.database, true, false, new DatabaseQueries((byte)28));
            } catch (Exception e) {
               tagged = Collections.EMPTY_LIST;
            }

            HashSet taggedSet = new HashSet<>(tagged);
            // requireActivity throws once the fragment is detached, and the scan may outlive it,
            // so the UI task is posted only while the fragment is added.
            if (fragment.isAdded()) {
               PermissionScanTask task = new PermissionScanTask(fragment, installed, taggedSet, (byte)9);
               fragment.requireActivity().runOnUiThread(task);
            }
         } catch (Exception e) {
         }
         break;
      }
      case 7: {
         AppViewModel4 model = (AppViewModel4)target;
         // Tag names already chosen; matching tags are left out of the offered items.
         ArrayList selected = model.list;
         AppRepository2 repository = model.repository;
         repository.getClass();
         List tags;
         try {
            AppDataDao dao = (AppDataDao)repository.delegate;
            // Loads each tag with its apps; on failure the list is empty and only the New tag
            // entry is offered.
            tags = (List)AppHelpers.performSuspending(dao.database, true, true, new CursorMapper(dao, (byte)4));
         } catch (Exception e) {
            tags = Collections.EMPTY_LIST;
         }

         ArrayList items = new ArrayList<>();

         // Example: with tags A (3 apps) and B, and B already selected, one item is added for A
         // with size 3, and count ends at 1.
         for (AppUsageInfo tag : (List<AppUsageInfo>)tags) {
            if (!selected.contains(tag.tag.name)) {
               count++;
               AppEntry2 entry = tag.tag;
               String name = entry.name;
               int id = entry.tagId;
               ColorStateList colors = ColorStateList.valueOf(entry.color);
               int size = tag.apps.size();
               items.add(new AppItem(name, id, colors, size, 2));
            }
         }

         ColorStateList gray = ColorStateList.valueOf(-7829368);
         // The New tag entry always comes last, has id -1 and a fixed gray tint, and is not
         // counted.
         items.add(new AppItem("New tag", -1, gray, 0, 10));
         LoadResult result;
         // The last argument is 9 when no tag was added, either because none exist or all are
         // selected, and 2 otherwise.
         if (count == 0) {
            result = new LoadResult(items, 6, 9);
         } else {
            result = new LoadResult(items, 6, 2);
         }

         model.liveData.postValue(result);
         // Runs after the post; items was already built, so pruning the selection does not change
         // the posted result.
         selected.removeIf(new FilterPredicate(tags, (byte)10));
         break;
      }
      case 9:
         ((ErrorFieldHolder)target).inputView.requestFocus();
         break;
      case 11: {
         CancelReceiver receiver = (CancelReceiver)target;

         try {
            Bundle bundle = new Bundle();
            // Navigates to the tools destination with options that pop back up to tools
            // inclusively and use no animation resources. Any failure, such as a missing nav host
            // view, is swallowed.
            NavigationHelper.findNavController(((ToolsFragment)receiver.owner).requireActivity().findViewById(R.id.nav_host_fragment))
               .navigate(R.id.tools, bundle, new NavOptions(false, false, R.id.tools, true, false, -1, -1, -1, -1), null);
         } catch (Exception e) {
         }
         break;
      }
      case 12: {
         ListViewModel model = (ListViewModel)target;
         ArrayList items = new ArrayList<>();
         Context context = model.context;
         context.getClass();
         LoadResult result;
         if (Tools.hasUsageStatsAccess(context)) {
            // Interval 3 is INTERVAL_YEARLY, covering the epoch to now, so one package can appear
            // in several buckets.
            List<UsageStats> statsList = ((UsageStatsManager)context.getSystemService("usagestats"))
               .queryUsageStats(3, 0L, System.currentTimeMillis());
            HashMap lastUsed = new HashMap<>();

            for (UsageStats stats : statsList) {
               // Entries of installed packages override earlier ones; others are only added once
               notInstalled: {
                  // An entry with a positive time for a package the lookup finds overwrites the
                  // map; one with time 0, or whose lookup fails, falls out of the block to the
                  // put-if-absent below. The last positive entry therefore wins, not the largest:
                  // times 900 then 500 keep 500, and a later 0 keeps it.
                  if (stats.getLastTimeUsed() > 0L) {
                     HashSet abis = AppUtils.supportedAbis;

                     try {
                        // Throws NameNotFoundException for a package that is not found, which
                        // skips the overwrite.
                        context.getPackageManager().getApplicationInfo(stats.getPackageName(), 8192);
                     } catch (PackageManager.NameNotFoundException e) {
                        break notInstalled;
                     }

                     lastUsed.put(stats.getPackageName(), stats.getLastTimeUsed());
                     continue;
                  }
               }

               if (!lastUsed.containsKey(stats.getPackageName())) {
                  lastUsed.put(stats.getPackageName(), stats.getLastTimeUsed());
               }
            }

            // A null app list is treated as empty, which gives an empty card.
            List apps = (List)AppInfoRepository.getInstance(context).getValue();

            for (AppInfo3 app : (List<AppInfo3>)(apps == null ? new ArrayList<>() : apps)) {
               // User apps, as the unused apps screen the card opens lists them.
               boolean tracked = !app.isSystemApp();
               String packageName = app.packageName;
               if (!tracked || app.hidden || !lastUsed.containsKey(packageName)) {
                  continue;
               }

               // 1814000000 ms is just under 21 days (21 × 86400000 = 1814400000). An app whose
               // last-used time is 0 always passes this check.
               long lastTime = (Long)lastUsed.get(packageName);
               // Only apps unused for about three weeks are listed
               if (lastTime > System.currentTimeMillis() - 1814000000L) {
                  continue;
               }

               String label = app.getLabel();
               // The label is stored in packageName, the package name in versionName, and the
               // last-used time in id.
               AppItem item = new AppItem();
               item.category = R.string.last_used;
               item.label = null;
               item.packageName = label;
               item.icon = null;
               item.versionName = packageName;
               item.id = lastTime;
               item.iconSize = 1;
               item.flags = 1;
               items.add(item);
            }

            // Sorted by UsageComparator(2) and cut to 10; for example, with 14 items, indices 10
            // to 13 are dropped.
            items.sort(new UsageComparator((byte)2));
            if (items.size() > 10) {
               items.subList(10, items.size()).clear();
            }

            result = new LoadResult(items, 1, 1);
         } else {
            // Without usage access, the result carries one permission item and second code 6
            // instead of 1.
            ArrayList permissions = new ArrayList<>();
            permissions.add(new AppItem("android.permission.PACKAGE_USAGE_STATS"));
            result = new LoadResult(permissions, 1, 6);
         }

         model.resultsLiveData.postValue(result);
         break;
      }
      case 13: {
         StatsViewModel model = (StatsViewModel)target;
         Context context = model.getApplication();
         context.getClass();
         LoadResult result;
         if (Tools.hasUsageStatsAccess(context)) {
            HashMap eventsByPackage = new HashMap<>();
            context.getPackageManager();
            ArrayList usages = new ArrayList<>();
            long end = System.currentTimeMillis();
            String range = model.sortKey;
            // Matches on the hash first, then on equals. Any key other than day or yesterday,
            // dailyavg included, gets the last 7 days (604800000 ms).
            int hashCode = range.hashCode();
            long start;
            // Hash codes of "yesterday", "day" and "dailyavg"
            if (hashCode != -1621979774) {
               if (hashCode != 99228) {
                  if (hashCode == 1485388313) {
                     range.equals("dailyavg");
                  }
                  start = end - 604800000L;
               } else if (range.equals("day")) {
                  Calendar calendar = Calendar.getInstance();
                  // HOUR_OF_DAY (11) is set to flag pfh, and minute, second and millisecond are
                  // zeroed, giving today at that hour.
                  calendar.set(11, FeatureFlags.getInt("pfh"));
                  calendar.set(12, 0);
                  // Example: with pfh 4 at 02:00, today's 04:00 is later than now, so 86400000 ms
                  // is taken off to give yesterday's 04:00.
                  start = CalendarHelper.timeWithFields(calendar, 13, 0, 14, 0);
                  // Before that hour, today began at yesterday's.
                  if (start > end) {
                     start -= 86400000L;
                  }
               } else {
                  start = end - 604800000L;
               }
            } else if (range.equals("yesterday")) {
               Calendar calendar = Calendar.getInstance();
               // Uses the previous day at hour pfh, and end is moved to exactly 24 hours later, so
               // this range never reaches the present.
               calendar.setTimeInMillis(end - 86400000L);
               calendar.set(11, FeatureFlags.getInt("pfh"));
               calendar.set(12, 0);
               start = CalendarHelper.timeWithFields(calendar, 13, 0, 14, 0);
               end = start + 86400000L;
            } else {
               start = end - 604800000L;
            }

            UsageEvents events = ((UsageStatsManager)context.getSystemService("usagestats"))
               .queryEvents(start, end);

            while (events.hasNextEvent()) {
               UsageEvents.Event event = new UsageEvents.Event();
               events.getNextEvent(event);
               // Skips packages in the repository's delegate set and keeps only event types 1 and
               // 2, the resumes and pauses paired below.
               if (((HashSet)AppRepository2.forContext(context).delegate).contains(event.getPackageName())
                  || event.getEventType() != 1 && event.getEventType() != 2) {
                  continue;
               }

               String packageName = event.getPackageName();
               // Each list keeps events in the order the query returns them, which the pairing
               // loop relies on.
               if (eventsByPackage.get(packageName) == null) {
                  ArrayList packageEvents = new ArrayList<>();
                  packageEvents.add(event);
                  eventsByPackage.put(packageName, packageEvents);
                  continue;
               }

               ((List)eventsByPackage.get(packageName)).add(event);
            }

            long total = 0L;

            for (Map.Entry entry : (Set<Map.Entry>)eventsByPackage.entrySet()) {
               // resumed and paused hold the open pair, and 0 means no such event yet.
               long resumed = 0L;
               long paused = 0L;
               long duration = 0L;

               // Pair each resume with the following pause
               for (UsageEvents.Event event : (List<UsageEvents.Event>)entry.getValue()) {
                  if (event.getEventType() == 1) {
                     resumed = event.getTimeStamp();
                     event.getTimeStamp();
                  } else if (event.getEventType() == 2) {
                     paused = event.getTimeStamp();
                  }

                  event.getTimeStamp();
                  // A pause with no earlier resume gets here with resumed 0, skips the sum and is
                  // dropped by the reset. A lone resume continues and waits, and a resume then a
                  // pause adds the gap: resume 1000, pause 61000 adds 60000. A second resume
                  // before any pause replaces the first.
                  if (resumed != 0L || paused == 0L) {
                     if (resumed == 0L || paused == 0L) {
                        continue;
                     }

                     duration = paused - resumed + duration;
                  }

                  resumed = 0L;
                  paused = 0L;
               }

               // An app still in the foreground counts up to the end of the range
               if ((model.sortKey.equals("day") || model.sortKey.equals("yesterday")) && resumed != 0L && paused == 0L
                  && end - resumed < 3600000L) {
                  // Example: resumed 600000 ms before end adds 600000 − 1000 = 599000 ms; a resume
                  // more than an hour before end adds nothing.
                  duration = end - 1000L - resumed + duration;
               }

               // total keeps the undivided sum. For dailyavg, each app's time and the total are
               // divided by 7 across the 7-day range.
               total += duration;
               if (model.sortKey.equals("dailyavg")) {
                  duration /= 7L;
               }

               String packageName = (String)entry.getKey();
               usages.add(new DailyUsage(packageName, duration));
            }

            // Sorts with UsageComparator(5), then reverses that order.
            usages.sort(new UsageComparator((byte)5));
            Collections.reverse(usages);
            long totalTime = model.sortKey.equals("dailyavg") ? total / 7L : total;
            HashMap labels = new HashMap<>();
            List apps = (List)AppInfoRepository.getInstance(context).getValue();
            if (apps != null) {
               for (AppInfo3 app : (List<AppInfo3>)apps) {
                  labels.put(app.packageName, app.getLabel());
               }
            }

            ArrayList items = new ArrayList<>();
            // Only the first five sorted entries are examined. An entry of 30 s or less, or one
            // with no label in the app list, is skipped, not replaced by a later entry.
            int min = Math.min(5, usages.size());

            for (; count < min; count++) {
               if (((DailyUsage)usages.get(count)).usageMillis > 30000L) {
                  // DailyUsage.label holds the package name, which is the key into labels.
                  String label = (String)labels.get(((DailyUsage)usages.get(count)).label);
                  if (label != null) {
                     String packageName = ((DailyUsage)usages.get(count)).label;
                     long millis = ((DailyUsage)usages.get(count)).usageMillis;
                     // totalTime is at least this entry's millis, which exceed 30000, so the
                     // divisor is never 0. For example, 120000 of 480000 gives 25.
                     int percent = (int)(((DailyUsage)usages.get(count)).usageMillis * 100L / totalTime);
                     items.add(new AppItem(label, packageName, millis, percent, false));
                  }
               }
            }

            String sortKey = model.sortKey;
            result = new LoadResult(11, items, totalTime, sortKey, 0);
         } else {
            ArrayList permissions = new ArrayList<>();
            permissions.add(new AppItem("android.permission.PACKAGE_USAGE_STATS"));
            result = new LoadResult(permissions, 11, 6);
         }

         model.resultsLiveData.postValue(result);
         break;
      }
      case 14: {
         androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment)target;
         // Length 0 is Toast.LENGTH_SHORT.
         Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.no_tagged_apps), 0).show();
         break;
      }
      case 15: {
         WishlistFragment fragment = (WishlistFragment)target;
         // Copies the selection, so the list given to the remove listener stays as counted here.
         LinkedHashSet selection = fragment.selectionHolder.items;
         ArrayList items = new ArrayList<>(selection);
         if (!items.isEmpty()) {
            Context context = fragment.requireContext();
            AlertDialogBuilder builder = new AlertDialogBuilder(context, 0);
            // Example: with 3 items, the message is the remove_from_wishlist text followed by " 3
            // apps?"; with 1 item, it is " 1 app?".
            String message = new StringBuilder().append(fragment.getString(R.string.remove_from_wishlist))
                  .append(" ").append(items.size()).append(" ")
               .append(fragment.getString(items.size() == 1 ? R.string.app : R.string.apps)).append("?").toString();
            builder.params.message = message;
            builder.setPositiveButton(R.string.remove, new WishlistRemoveListener(fragment, items, (byte)14));
            builder.setNegativeButton(android.R.string.cancel);
            builder.show();
         }
         break;
      }
      }
   }
}
