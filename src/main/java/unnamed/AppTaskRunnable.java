/*
 * Runs one of several background or UI jobs chosen by the mode byte, with the four Object fields
 * holding that job's inputs, which run() casts back to concrete types. Modes 0 and 3 read an app's
 * stored tag from the tag database and post one of two UI runnables, mode 2 removes a backup
 * location, mode 4 pushes an app list into the ignored-apps adapter, mode 5 reads storage sizes,
 * and mode 8 counts exported components. Modes 9 and 10 fill a data-safety card. The background
 * modes hand their results to the UI thread through runOnUiThread and check isAdded() first, so a
 * detached fragment gets no callback.
 */
package unnamed;

import flar2.appdashboard.backups.backupLocation.BackupLocationViewModel;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkDatabase;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields have no fixed meaning of their own: each mode reads them in its own order, e.g. mode
 * 4 reads second as the progress bar and third as the list.
 */
public final class AppTaskRunnable implements Runnable {
   public final byte mode;
   public final Object first;
   public final Object third;
   public final Object second;
   public final Object fourth;

   /**
    * Fixes mode 4; the list goes to third and the progress bar to second, matching how case 4
    * reads them.
    */
   public AppTaskRunnable(IgnoredAppsFragment fragment, ArrayList list, View progressBar, SwipeRefreshLayout swipeLayout) {
      this.mode = 4;
      this.first = fragment;
      this.third = list;
      this.second = progressBar;
      this.fourth = swipeLayout;
   }

   /**
    * The caller must pass objects whose types match what the case for this mode expects, since
    * run() casts without checks and a mismatch throws ClassCastException.
    */
   public AppTaskRunnable(Object first, Object second, Object third, Object fourth, byte mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   public final void run() {
      byte mode = this.mode;
      int visibility = 0;
      // Mode values with no case here, such as 1, 6 and 7, fall through and do nothing.
      switch (mode) {
         case 0: {
            AppOptionsBottomSheet appOptionsBottomSheet = (AppOptionsBottomSheet)this.first;
            View disable_button = (View)this.second;
            View tag_layout = (View)this.third;
            TextView tag_textview = (TextView)this.fourth;
            // The fragment may be detached by the time this runs; requireContext() would throw
            // then, so the lookup is skipped.
            if (appOptionsBottomSheet.isAdded()) {
               AppDataDao dao = TagDatabase.getInstance(((Application)appOptionsBottomSheet.requireContext().getApplicationContext()).getApplicationContext()).tagDao();
               String packageName = appOptionsBottomSheet.packageName;

               AppData appData;
               try {
                  appData = dao.findAppByPackageName(packageName);
               } catch (Exception e) {
                  e.printStackTrace();
                  appData = null;
               }

               String tag = null;
               if (appData != null) {
                  tag = appData.updateChanges;
               }

               // Checked again because the sheet may have been dismissed while the query ran.
               if (appOptionsBottomSheet.isAdded()) {
                  // An empty string or the literal string "null" counts as no tag; only a real
                  // value goes to BackgroundJob, and otherwise BackgroundTask5 runs with mode 5.
                  if (tag != null && !tag.equals("null") && !tag.isEmpty()) {
                     appOptionsBottomSheet.requireActivity().runOnUiThread(new BackgroundJob(appOptionsBottomSheet, disable_button, tag_layout, tag_textview, tag, (byte)0));
                  } else {
                     appOptionsBottomSheet.requireActivity().runOnUiThread(new BackgroundTask5(appOptionsBottomSheet, disable_button, tag_layout, (byte)5));
                  }
               }
            }
            break;
         }
         case 2: {
            BackupLocationViewModel viewModel = (BackupLocationViewModel)this.first;
            Uri uri = (Uri)this.second;
            BackupProvider provider = (BackupProvider)this.third;
            BackendType backendType = (BackendType)this.fourth;
            // getClass() only forces a NullPointerException if the view model is null.
            viewModel.getClass();

            try {
               // The stored location string is an intent URI, so it is parsed back into an Intent
               // that the provider uses both to open a session and to find the root node.
               Intent intent = Intent.parseUri(uri.toString(), 0);
               Application application = viewModel.getApplication();
               RemoteSession session = provider.open(application, intent);
               if (session != null) {
                  DocumentNode node = provider.resolveRoot(session, intent);
                  // The node is deleted only when its path names something below the root; a null,
                  // empty or "/" path is never deleted.
                  if (node.getPath() != null && !node.getPath().isEmpty() && !node.getPath().equals("/")) {
                     node.delete();
                  }
                  // Not reached if resolveRoot or delete throws; the catch only logs, and the
                  // cleanup below still runs.
                  session.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            try {
               // When the "pbl" flag names this backend type and the provider's intent key holds
               // this exact uri, that intent key is removed.
               if (FeatureFlags.getString("pbl").equals(backendType.name()) && uri.toString().equals(FeatureFlags.getString(provider.getIntentKey()))) {
                  FeatureFlags.remove(provider.getIntentKey());
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The uri is dropped from the provider's saved location set, the set is written back
            // and refresh() reloads the list; this runs even when the remote delete failed.
            HashSet locations = FeatureFlags.getStringSet(provider.getUploadTag());
            locations.remove(uri.toString());
            FeatureFlags.putStringSet(provider.getUploadTag(), locations);
            viewModel.refresh();
            return;
         }
         case 3: {
            AppOptionsBottomSheet restore_tag = (AppOptionsBottomSheet)this.first;
            View restore_button = (View)this.second;
            View tag_layout = (View)this.third;
            TextView tag_textview = (TextView)this.fourth;

            // Unlike mode 0, any failure in this branch is swallowed silently and nothing is
            // posted.
            try {
               if (restore_tag.isAdded()) {
                  AppDataDao dao = TagDatabase.getInstance(((Application)restore_tag.requireContext().getApplicationContext()).getApplicationContext()).tagDao();
                  String packageName = restore_tag.packageName;

                  AppData appData;
                  try {
                     appData = dao.findAppByPackageName(packageName);
                  } catch (Exception e) {
                     e.printStackTrace();
                     appData = null;
                  }

                  if (appData != null) {
                     String tag = appData.updateChanges;
                     // Same tag rule as mode 0, but BackgroundJob gets the whole AppData row and
                     // mode 3; the return skips the fallback below.
                     if (tag != null && !tag.isEmpty() && !appData.updateChanges.equals("null")) {
                        if (restore_tag.isAdded()) {
                           restore_tag.requireActivity().runOnUiThread(new BackgroundJob(restore_tag, restore_button, tag_layout, tag_textview, appData, (byte)3));
                        }

                        return;
                     }
                  }

                  // Reached when the row is missing, the lookup failed, or the tag is null, empty
                  // or "null".
                  if (restore_tag.isAdded()) {
                     restore_tag.requireActivity().runOnUiThread(new BackgroundTask5(restore_tag, restore_button, tag_layout, (byte)23));
                  }
               }
            } catch (Exception e) {
            }
            break;
         }
         case 4: {
            IgnoredAppsFragment fragment = (IgnoredAppsFragment)this.first;
            ArrayList appsList = (ArrayList)this.third;
            View progressBar = (View)this.second;
            SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.fourth;
            if (fragment.isAdded()) {
               AppListAdapter2 listAdapter = fragment.adapter;
               listAdapter.getClass();
               // AsyncListDiffer ignores a list that is the same instance as its current one, so a
               // fresh copy makes the diff run and keeps later changes to the caller's list out of
               // it.
               ArrayList newList = new ArrayList(appsList);
               ((androidx.recyclerview.widget.AsyncListDiffer)listAdapter.items).submitList(newList);
               progressBar.setVisibility(View.GONE);
               swipeLayout.setRefreshing(false);
               View placeholder = fragment.rootView.findViewById(R.id.placeholder);
               // The placeholder is shown (0, VISIBLE) only when the list is empty and hidden (8,
               // GONE) otherwise.
               if (appsList.isEmpty()) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               placeholder.setVisibility(visibility);
            }
            break;
         }
         case 5: {
            LargeAppsFragment fragment = (LargeAppsFragment)this.first;
            Context context = (Context)this.second;
            String packageName = (String)this.third;
            String appName = (String)this.fourth;
            fragment.getClass();
            // All three sizes stay 0 when usage-stats access is missing, so the UI still gets a
            // callback, with zeros.
            long appSize = 0L;
            long dataSize = 0L;
            long cacheSize = 0L;
            try {
               if (Tools.hasUsageStatsAccess(context)) {
                  StorageStatsManager stats = (StorageStatsManager)context.getSystemService("storagestats");
                  ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 8192);
                  // Stats are queried for the current user on the storage volume given by the
                  // app's storageUuid.
                  StorageStats storageStats = stats.queryStatsForPackage(info.storageUuid, packageName, android.os.Process.myUserHandle());
                  appSize = storageStats.getAppBytes();
                  dataSize = storageStats.getDataBytes();
                  cacheSize = storageStats.getCacheBytes();
               }
            } catch (Exception e) {
               // sizes read before the failure are kept
            }

            if (fragment.isAdded()) {
               fragment.requireActivity().runOnUiThread(new AppActionTask(fragment, appSize, dataSize, packageName, appName, cacheSize, (byte)1));
            }
            break;
         }
         case 8: {
            PrivacyFragment privacyFragment = (PrivacyFragment)this.first;
            Context context = (Context)this.second;
            String packageName = (String)this.third;
            TextView textView = (TextView)this.fourth;
            // Slots are 0 activities, 1 services, 2 providers and 3 receivers; e.g. two exported
            // activities and one exported receiver give {2, 0, 0, 1}.
            int[] counts = new int[4];
            try {
               PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 527);
               // Each array is null when the package has none of that component type, and null
               // entries are skipped.
               if (info.activities != null) {
                  for (ActivityInfo activity : info.activities) {
                     if (activity != null && activity.exported) {
                        counts[0]++;
                     }
                  }
               }
               if (info.services != null) {
                  for (ServiceInfo service : info.services) {
                     if (service != null && service.exported) {
                        counts[1]++;
                     }
                  }
               }
               if (info.providers != null) {
                  for (ProviderInfo provider : info.providers) {
                     if (provider != null && provider.exported) {
                        counts[2]++;
                     }
                  }
               }
               if (info.receivers != null) {
                  for (ActivityInfo receiver : info.receivers) {
                     if (receiver != null && receiver.exported) {
                        counts[3]++;
                     }
                  }
               }
            } catch (Exception ignored) {
            }
            // Counts are posted even after a lookup failure; they then hold whatever was counted
            // so far, or all zeros if getPackageInfo itself threw.
            if (privacyFragment.isAdded()) {
               privacyFragment.requireActivity().runOnUiThread(new PermissionScanTask(privacyFragment, counts, textView, (byte)2));
            }
            break;
         }
         case 9: {
            PrivacyFragment privacyFragment = (PrivacyFragment)this.first;
            JSONObject info = (JSONObject)this.second;
            MaterialCardView card = (MaterialCardView)this.third;
            LinearLayout layout = (LinearLayout)this.fourth;
            // No background work here: populateDataSafety runs directly on whatever thread runs
            // this runnable.
            privacyFragment.populateDataSafety(info, card, layout);
            break;
         }
         case 10: {
            CacheEntryTask task = (CacheEntryTask)this.first;
            JSONObject info = (JSONObject)this.second;
            MaterialCardView card = (MaterialCardView)this.third;
            LinearLayout layout = (LinearLayout)this.fourth;
            ((PrivacyFragment)task.source).populateDataSafety(info, card, layout);
            break;
         }
      }

   }
}
