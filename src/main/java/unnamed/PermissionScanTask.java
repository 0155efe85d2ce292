/*
 * Runs one of several jobs chosen by a kind byte, using three untyped slots whose meaning depends
 * on that kind. The caller builds the task with arguments of the types the matching case casts
 * them to, and run() dispatches once. The jobs include scanning installed apps for special
 * permissions and grouping them, counting packages with recent permission events, and opening the
 * settings screen for a permission. Others fill privacy summaries, read a backup's meta.json from
 * a remote provider or a document tree, and pass data to holders, adapters and an executor.
 * Nothing is returned: results leave through posts to holders or views, an event bus, an executor
 * or started activities.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.similarApps.SimilarAppsFragment;
import flar2.appdashboard.tags.TagDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behaviour is fixed at construction: run() switches on kind and casts first, second and third to
 * the types that case expects. A mismatched argument therefore fails with ClassCastException when
 * the task runs, not when it is built. Kinds without a case, such as 4 or 7, make run() return
 * without doing anything.
 */
public final class PermissionScanTask implements Runnable {
   public final byte kind;
   /**
    * Argument slots whose types differ per kind; for kind 10, for example, they hold the view
    * model, the app list and the output list that receives the groups.
    */
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * Arguments are stored unchecked, and kind is passed last, after the three slots.
    */
   public PermissionScanTask(Object first, Object second, Object third, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Builds one group per special permission and fills each with the non-system apps that either
    * request that permission or guard one of their services or receivers with it. The sorted group
    * list is then posted to the view model's appCache. The third slot's list is only appended to,
    * so groups repeat if it already holds entries on entry.
    */
   private final void scanPackagePermissions() {
      AppViewModel3 viewModel = (AppViewModel3) this.first;
      List apps = (List) this.second;
      ArrayList groups = (ArrayList) this.third;
      PackageManager pm = viewModel.packageManager;
      Context context = viewModel.context;
      HashMap groupMap;
      ArrayList specialPerms;
      ArrayList ignoredPerms;
      Iterator appIterator;
      String enabledAccessibilityServices;
      try {
         // MANAGE_EXTERNAL_STORAGE is appended to the helper's list, so storage access counts as
         // special in both passes below.
         specialPerms = PermissionUtils.getSpecialPermissions();
         specialPerms.add("android.permission.MANAGE_EXTERNAL_STORAGE");
         ignoredPerms = PermissionUtils.getIgnoredPermissions();
         // Read once for all apps; it may be null, which the accessibility check in the second
         // pass treats as not enabled.
         enabledAccessibilityServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
         // Keyed by permission name; each GroupEntry takes an icon, the permission and an int, and
         // its entries map collects the apps. A special permission with no group here is dropped
         // later through the caught NullPointerException.
         groupMap = new HashMap<>();
         Drawable icon = context.getDrawable(R.drawable.ic_action_accessibility);
         groupMap.put("android.permission.BIND_ACCESSIBILITY_SERVICE", new GroupEntry(icon, "android.permission.BIND_ACCESSIBILITY_SERVICE", 0));
         icon = context.getDrawable(R.drawable.ic_action_usage);
         groupMap.put("android.permission.PACKAGE_USAGE_STATS", new GroupEntry(icon, "android.permission.PACKAGE_USAGE_STATS", 1));
         icon = context.getDrawable(R.drawable.ic_action_install2);
         groupMap.put("android.permission.REQUEST_INSTALL_PACKAGES", new GroupEntry(icon, "android.permission.REQUEST_INSTALL_PACKAGES", 7));
         icon = context.getDrawable(R.drawable.ic_display_on_top);
         groupMap.put("android.permission.SYSTEM_ALERT_WINDOW", new GroupEntry(icon, "android.permission.SYSTEM_ALERT_WINDOW", 4));
         icon = context.getDrawable(R.drawable.ic_action_settings);
         groupMap.put("android.permission.WRITE_SETTINGS", new GroupEntry(icon, "android.permission.WRITE_SETTINGS", 5));
         icon = context.getDrawable(R.drawable.ic_not_installed);
         groupMap.put("android.permission.ACCESS_NOTIFICATION_POLICY", new GroupEntry(icon, "android.permission.ACCESS_NOTIFICATION_POLICY", 3));
         icon = context.getDrawable(R.drawable.ic_action_battery);
         groupMap.put("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", new GroupEntry(icon, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", 10));
         // The exact-alarm and media groups exist only on API 31 and up, and the storage group
         // only on 30 and up. On older releases these permissions find no group and are skipped.
         if (Build.VERSION.SDK_INT >= 31) {
            icon = context.getDrawable(R.drawable.ic_action_schedule);
            groupMap.put("android.permission.SCHEDULE_EXACT_ALARM", new GroupEntry(icon, "android.permission.SCHEDULE_EXACT_ALARM", 8));
            icon = context.getDrawable(R.drawable.ic_action_media);
            groupMap.put("android.permission.MANAGE_MEDIA", new GroupEntry(icon, "android.permission.MANAGE_MEDIA", 9));
         }

         if (Build.VERSION.SDK_INT >= 30) {
            icon = context.getDrawable(R.drawable.ic_action_folder);
            groupMap.put("android.permission.MANAGE_EXTERNAL_STORAGE", new GroupEntry(icon, "android.permission.MANAGE_EXTERNAL_STORAGE", 2));
         }

         icon = context.getDrawable(R.drawable.ic_action_notification);
         groupMap.put("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", new GroupEntry(icon, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", 11));
         icon = context.getDrawable(R.drawable.ic_action_admin);
         groupMap.put("android.permission.BIND_DEVICE_ADMIN", new GroupEntry(icon, "android.permission.BIND_DEVICE_ADMIN", 6));
         icon = context.getDrawable(R.drawable.ic_action_input);
         groupMap.put("android.permission.BIND_INPUT_METHOD", new GroupEntry(icon, "android.permission.BIND_INPUT_METHOD", 12));
         icon = context.getDrawable(R.drawable.ic_action_vpn);
         groupMap.put("android.permission.BIND_VPN_SERVICE", new GroupEntry(icon, "android.permission.BIND_VPN_SERVICE", 13));
         icon = context.getDrawable(R.drawable.ic_action_vr);
         groupMap.put("android.permission.BIND_VR_LISTENER_SERVICE", new GroupEntry(icon, "android.permission.BIND_VR_LISTENER_SERVICE", 14));
         // Any exception during setup, such as a missing drawable, prints its trace and returns
         // before anything is posted, so appCache keeps whatever it held.
         appIterator = apps.iterator();
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      try {
         while (appIterator.hasNext()) {
            AppInfo3 app = (AppInfo3) appIterator.next();
            // System apps never appear in any group.
            if (app.isSystemApp()) {
               continue;
            }

            String packageName = app.packageName;
            // A package that cannot be looked up throws here, outside the per-permission catches.
            // That ends the whole scan in the outer catch, and nothing is posted.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 12288);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // Grantable permissions get ALLOWED or NOT_ALLOWED from the grant bit; every other
            // special permission is marked SPECIAL, because its state is not read from the flags
            // here.
            AccessState systemAccessState = AccessState.SPECIAL;
            AccessState denied = AccessState.NOT_ALLOWED;
            AccessState granted = AccessState.ALLOWED;
            // A package that requests nothing has a null array and contributes only through its
            // components in the second pass.
            if (requestedPermissions != null) {
               for (int i = 0; i < requestedPermissions.length; i++) {
                  try {
                     String permission = requestedPermissions[i];
                     if (ignoredPerms.contains(permission)) {
                        continue;
                     }

                     // REQUESTED_PERMISSION_GRANTED
                     boolean isGranted = (packageInfo.requestedPermissionsFlags[i] & 2) == 2;
                     // For example, REQUEST_INSTALL_PACKAGES with the granted bit set lands in its
                     // group as ALLOWED when the helper lists it as grantable, and as SPECIAL
                     // otherwise.
                     if (specialPerms.contains(permission)) {
                        AccessState state = PermissionUtils.getGrantablePermissions().contains(permission)
                                ? (isGranted ? granted : denied) : systemAccessState;
                        try {
                           // Entries are keyed by package name, so an app holds at most one item
                           // per group and a later put for the same package replaces the earlier
                           // one. Each item gets a fresh random long as its id.
                           HashMap entries = ((GroupEntry) groupMap.get(permission)).entries;
                           long id = ThreadLocalRandom.current().nextLong();
                           String itemPackage = app.packageName;
                           String label = app.getLabel();
                           app.isSystemApp();
                           entries.put(packageName, new TrackedItem(id, itemPackage, label, state, 3));
                        } catch (NullPointerException ignored) {
                           // no group for this permission on this SDK level
                        }
                     }
                  } catch (Exception ignored) {
                  }
               }
            }

            // Second pass: the permissions that guard the app's own services and receivers,
            // collected without duplicates so a permission shared by several components yields one
            // item.
            ServiceInfo[] services;
            ActivityInfo[] receivers;
            ArrayList componentPerms;
            // If either lookup fails, the app is skipped from here on, but items from the first
            // pass stay in their groups.
            try {
               services = pm.getPackageInfo(packageName, 8196).services;
               receivers = pm.getPackageInfo(packageName, 8194).receivers;
               componentPerms = new ArrayList<>();
               try {
                  // A for-each over a null array throws; the catch below turns that into no
                  // contribution without stopping the receiver loop.
                  for (ServiceInfo info : services) {
                     String permission = info.permission;
                     if (permission != null && !componentPerms.contains(permission)) {
                        componentPerms.add(info.permission);
                     }
                  }
               } catch (NullPointerException ignored) {
                  // package declares no services
               }

               try {
                  for (ActivityInfo info : receivers) {
                     String permission = info.permission;
                     if (permission != null && !componentPerms.contains(permission)) {
                        componentPerms.add(info.permission);
                     }
                  }
               } catch (NullPointerException ignored) {
                  // package declares no receivers
               }
            } catch (Exception e) {
               continue;
            }

            try {
               int size = componentPerms.size();
               for (int i = 0; i < size; i++) {
                  String permission = (String) componentPerms.get(i);
                  // Only permissions that are both special and not ignored make items. A service
                  // guarded by BIND_VPN_SERVICE yields a SPECIAL item in the VPN group, while one
                  // guarded by an ordinary permission is dropped.
                  if (ignoredPerms.contains(permission) || !specialPerms.contains(permission)) {
                     continue;
                  }

                  AccessState state;
                  // Accessibility is the one component permission with a checked state. It is
                  // ALLOWED when the enabled-services setting text contains the package name as a
                  // substring, and NOT_ALLOWED otherwise, including when the setting is null.
                  if (permission.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                     if (enabledAccessibilityServices != null && enabledAccessibilityServices.contains(packageName)) {
                        state = granted;
                     } else {
                        state = denied;
                     }
                  } else {
                     state = systemAccessState;
                  }

                  long id = ThreadLocalRandom.current().nextLong();
                  String itemPackage = app.packageName;
                  String label = app.getLabel();
                  app.isSystemApp();
                  TrackedItem item = new TrackedItem(id, itemPackage, label, state, 3);
                  // Uses the same package key as the first pass, so for a permission found in both
                  // passes this item replaces the earlier one.
                  try {
                     ((GroupEntry) groupMap.get(permission)).entries.put(packageName, item);
                  } catch (NullPointerException ignored) {
                     // no group for this permission on this SDK level
                  }
               }
            } catch (Exception ignored) {
            }
         }

         // Every group is copied out, including those no app filled, so empty groups still reach
         // the list.
         for (Map.Entry entry : (Set<Map.Entry>) groupMap.entrySet()) {
            groups.add((GroupEntry) entry.getValue());
         }

         // Ordering comes from the key function built with kind 5. Posting happens only after
         // every app is processed, so observers receive one complete list.
         groups.sort(Comparator.comparingInt(new IntKeyFunction((byte) 5)));
         viewModel.appCache.postValue(groups);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Each case casts the three slots to its own types and ends with a return, so no case falls
    * into the next.
    */
   @Override
   public final void run() {
      byte kind = this.kind;
      boolean result = true;
      int i = 0;
      switch (kind) {
         case 0: {
            PermissionsSummaryFragment fragment = (PermissionsSummaryFragment) this.first;
            Application application = (Application) this.second;
            TextView countView = (TextView) this.third;
            // The set keeps each package once, so the count is of distinct apps, not events: five
            // events from two packages give 2. The window of 604800000 ms is 7 × 24 × 3600 × 1000.
            HashSet packages = new HashSet<>();
            // events of the last seven days
            ArrayList events = ChunkedMapQueryRunner.queryEventsSince(application, System.currentTimeMillis() - 604800000L);
            int size = events.size();
            while (i < size) {
               Object event = events.get(i);
               i++;
               packages.add(((PermissionChange) event).packageName);
            }

            int packageCount = packages.size();
            // The count is delivered through the view's post, so the text update runs on the
            // thread that owns the view, through the switch task with kind 10.
            countView.post(new SwitchTaskRunnable(fragment, countView, packageCount, (byte) 10));
            return;
         }
         case 1: {
            PrivacyFragment fragment = (PrivacyFragment) this.first;
            String permission = (String) this.second;
            String packageName = (String) this.third;
            int index = -1;
            // Works in two steps: the permission name maps to an index, then the index maps to a
            // settings intent. An unknown permission keeps index -1 and ends in the default branch
            // with no intent.
            switch (permission) {
               case "android.permission.WRITE_SETTINGS":
                  index = 0;
                  break;
               case "android.permission.BIND_DEVICE_ADMIN":
                  index = 1;
                  break;
               case "android.permission.MANAGE_EXTERNAL_STORAGE":
                  index = 2;
                  break;
               case "android.permission.SYSTEM_ALERT_WINDOW":
                  index = 3;
                  break;
               case "android.permission.BIND_VPN_SERVICE":
                  index = 4;
                  break;
               case "android.permission.PACKAGE_USAGE_STATS":
                  index = 5;
                  break;
               case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                  index = 6;
                  break;
               case "android.permission.BIND_ACCESSIBILITY_SERVICE":
                  index = 7;
                  break;
               case "android.permission.BIND_INPUT_METHOD":
                  index = 8;
                  break;
               case "android.permission.REQUEST_INSTALL_PACKAGES":
                  index = 9;
                  break;
               default:
                  break;
            }

            Intent intent;
            // The write-settings, all-files, overlay and unknown-sources screens open for this
            // package through a package URI; the others open a general list. For example,
            // PACKAGE_USAGE_STATS gives index 5 and the usage-access list, not a page for the app.
            switch (index) {
               case 0:
                  intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.fromParts("package", packageName, null));
                  break;
               case 1:
                  intent = new Intent("android.settings.SECURITY_SETTINGS");
                  break;
               case 2:
                  // Below API 30 this case falls through into the default branch, leaving the
                  // intent null so the app's own settings page is opened instead.
                  if (Build.VERSION.SDK_INT >= 30) {
                     intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.fromParts("package", packageName, null));
                     break;
                  }
                  // older releases have no screen for this permission
               default:
                  intent = null;
                  break;
               case 3:
                  intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.fromParts("package", packageName, null));
                  break;
               case 4:
                  intent = new Intent("android.settings.VPN_SETTINGS");
                  break;
               case 5:
                  intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                  break;
               case 6:
                  intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                  break;
               case 7:
                  intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                  break;
               case 8:
                  intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                  break;
               case 9:
                  intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.fromParts("package", packageName, null));
                  break;
            }

            // If starting the intent throws, for example because no activity handles it, control
            // drops to the fallback below and opens the app's settings page. With a null intent
            // that page is tried here and, if that throws, once more below.
            if (intent != null) {
               try {
                  // FLAG_ACTIVITY_NEW_TASK
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  fragment.startActivity(intent);
                  return;
               } catch (Exception ignored) {
               }
            } else {
               try {
                  AppUtils.openAppSettings(fragment.requireContext(), packageName);
                  return;
               } catch (Exception ignored) {
               }
            }

            try {
               AppUtils.openAppSettings(fragment.requireContext(), packageName);
            } catch (Exception ignored) {
            }

            return;
         }
         case 2: {
            PrivacyFragment fragment = (PrivacyFragment) this.first;
            int[] counts = (int[]) this.second;
            TextView summaryView = (TextView) this.third;
            // isAdded guards getString, which needs an attached fragment; a detached fragment
            // leaves the text unchanged. The array must hold at least four counts: {2,0,1,0} sums
            // to 3 and fills the summary format with all four values, while all zeros select the
            // none text.
            if (fragment.isAdded()) {
               int total = counts[0];
               total += counts[1] + counts[2] + counts[3];
               if (total == 0) {
                  summaryView.setText(fragment.getString(R.string.privacy_components_none));
               } else {
                  summaryView.setText(fragment.getString(R.string.privacy_components_summary_format, counts[0], counts[1], counts[2], counts[3]));
               }
            }

            return;
         }
         case 3: {
            CacheEntryTask task = (CacheEntryTask) this.first;
            MaterialCardView card = (MaterialCardView) this.second;
            LinearLayout container = (LinearLayout) this.third;
            // The fragment comes from the task's source field rather than a slot. When it is
            // attached, the container's views are replaced by a single error text and the card is
            // made visible.
            PrivacyFragment fragment = (PrivacyFragment) task.source;
            if (fragment.isAdded()) {
               container.removeAllViews();
               LayoutInflater.from(fragment.requireContext());
               container.addView(PrivacyFragment.createBodyText(container, fragment.getString(R.string.privacy_data_safety_error)));
               card.setVisibility(View.VISIBLE);
            }

            return;
         }
         case 5: {
            // Reads one backup from a folder and posts a list of at most one item; only the first
            // package is used, so the list must not be empty. The pbl flag picks the backend: one
            // with a registered provider is read over a remote session, ordinal 0 goes through the
            // document tree, and any other posts nothing.
            LoadRequest request = (LoadRequest) this.first;
            Uri folder = (Uri) this.second;
            List packages = (List) this.third;
            // Stays empty for apps that are not installed, so their item carries an empty
            // installed version.
            String installedVersion = "";
            ObservableHolder results = request.repository;
            Context context = request.context;
            BackendType backend = BackendType.valueOf(FeatureFlags.getString("pbl"));
            if (BackupProviderRegistry.providers.containsKey(backend)) {
               String packageName = (String) packages.get(0);
               ArrayList list = new ArrayList<>();
               RemoteSession session = null;
               try {
                  session = BackupProviderRegistry.getFactory().open(context);
                  Iterator iterator = session.directory(folder.getPath()).listFiles().iterator();
                  BackupItem2 metaFile = null;
                  BackupItem2 apkFile = null;
                  BackupItem2 dataFile = null;
                  BackupItem2 extFile = null;
                  BackupItem2 obbFile = null;
                  BackupItem2 pdataFile = null;
                  // Names are matched by suffix or exact text, and a later match replaces an
                  // earlier one, so with two apk files the last listed wins. Unlike the
                  // document-tree branch, the suffix test has no dot.
                  while (iterator.hasNext()) {
                     BackupItem2 file = (BackupItem2) iterator.next();
                     String name = file.getName();
                     if (name.endsWith("apks") || file.getName().endsWith("apk")) {
                        apkFile = file;
                     }
                     if (file.getName().equals("data")) {
                        dataFile = file;
                     }
                     if (file.getName().equals("pdata")) {
                        pdataFile = file;
                     }
                     if (file.getName().equals("ext")) {
                        extFile = file;
                     }
                     if (file.getName().equals("obb")) {
                        obbFile = file;
                     }
                     if (file.getName().equals("meta.json")) {
                        metaFile = file;
                     }
                  }

                  // No meta.json means no backup: an empty list is posted, which observers can
                  // tell apart from the null posted on failure.
                  if (metaFile == null) {
                     results.post(list);
                     return;
                  }

                  JSONObject meta;
                  String appName;
                  try {
                     InputStream inputStream = metaFile.getInputStream();
                     StringBuilder builder = new StringBuilder();
                     Charset charset = Charset.forName(StandardCharsets.UTF_8.name());
                     // Reads the whole file one char at a time; try-with-resources closes the
                     // reader, and the stream with it, even when reading fails.
                     try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, charset))) {
                        while (true) {
                           int read = reader.read();
                           if (read == -1) {
                              break;
                           }
                           builder.append((char) read);
                        }
                     }

                     meta = new JSONObject(builder.toString());
                     appName = meta.getString("name");
                  } catch (Exception e) {
                     e.printStackTrace();
                     results.post(list);
                     return;
                  }

                  // 2: installed version is newer, 1: not newer, 3: not installed or unknown
                  int status;
                  // Compares the installed versionCode with the backup's versioncode: 42 against
                  // 40 gives 2, and 40 against 40 gives 1. A missing package or a missing key
                  // throws and gives 3; in the second case installedVersion is already set.
                  try {
                     PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
                     installedVersion = packageInfo.versionName;
                     status = packageInfo.versionCode > meta.getLong("versioncode") ? 2 : 1;
                  } catch (Exception e) {
                     status = 3;
                  }

                  DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault());
                  // A missing timestamp or versionname key throws into the outer catch below,
                  // which handles it like a session failure.
                  long timestamp = meta.getLong("timestamp");
                  String date = dateFormat.format(new Date(timestamp));
                  Drawable icon = ArrayUtil.getAppIcon(context, packageName);
                  String versionName = meta.getString("versionname");
                  // Parts that were not found stay null, so a backup holding only meta.json and an
                  // apk yields null data, ext and obb URIs.
                  Uri apkUri = apkFile != null ? Uri.parse(apkFile.getPath()) : null;
                  Uri dataUri = dataFile != null ? Uri.parse(dataFile.getPath()) : null;
                  Uri extUri = extFile != null ? Uri.parse(extFile.getPath()) : null;
                  Uri obbUri = obbFile != null ? Uri.parse(obbFile.getPath()) : null;
                  BackupItem backup = new BackupItem(icon, appName, packageName, versionName, installedVersion, date, status, apkUri, dataUri, extUri, obbUri, folder);
                  backup.pdataUri = pdataFile != null ? Uri.parse(pdataFile.getPath()) : null;
                  list.add(backup);
                  results.post(list);
                  // The session is closed only after the list is posted.
                  session.close();
                  return;
               } catch (Exception e) {
                  e.printStackTrace();
                  if (session != null) {
                     try {
                        session.close();
                     } catch (IOException e1) {
                        e1.printStackTrace();
                     }
                  }

                  request.resultData.post("CHECK_NETWORK");
                  results.post(null);
               }
            } else if (backend.ordinal() == 0) {
               try {
                  String packageName = (String) packages.get(0);
                  ContentResolver contentResolver = context.getContentResolver();
                  ArrayList list = new ArrayList<>();
                  // The stored tree URI string from the pbdsfs flag is needed to build child URIs;
                  // without it an empty list is posted.
                  String treePath = FeatureFlags.getString("pbdsfs");
                  if (treePath == null) {
                     results.post(list);
                     return;
                  }

                  Uri treeUri = Uri.parse(treePath);
                  // Lists the folder's documents and rebuilds each child URI under the stored tree
                  // from its document id. The else-if chain means a name matches at most one kind,
                  // and here the apk test requires the dot.
                  Cursor cursor = contentResolver.query(folder, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                  Uri metaUri = null;
                  Uri obbUri = null;
                  Uri dataUri = null;
                  Uri extUri = null;
                  Uri apkUri = null;
                  Uri pdataUri = null;
                  try {
                     while (cursor.moveToNext()) {
                        String documentId = cursor.getString(0);
                        String name = cursor.getString(1);
                        if (name.equals("meta.json")) {
                           metaUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        } else if (name.endsWith(".apk") || name.endsWith(".apks")) {
                           apkUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        } else if (name.equals("data")) {
                           dataUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        } else if (name.equals("pdata")) {
                           pdataUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        } else if (name.equals("ext")) {
                           extUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        } else if (name.equals("obb")) {
                           obbUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        }
                     }
                  } catch (NullPointerException e) {
                     // no cursor or a document without a name
                     results.post(list);
                     ParcelWriter.closeQuietly(cursor);
                     return;
                  } catch (Throwable t) {
                     // Any throwable other than the null case above closes the cursor and is
                     // rethrown to the outer catch, which only prints it, so observers receive
                     // nothing.
                     ParcelWriter.closeQuietly(cursor);
                     throw t;
                  }

                  ParcelWriter.closeQuietly(cursor);
                  if (metaUri == null) {
                     results.post(list);
                     return;
                  }

                  JSONObject meta;
                  String appName;
                  try {
                     // Lines are rejoined with a newline each, which JSON parsing accepts as
                     // whitespace between tokens.
                     InputStream stream = contentResolver.openInputStream(metaUri);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                     StringBuilder builder = new StringBuilder();
                     while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                           break;
                        }
                        builder.append(line);
                        builder.append('\n');
                     }

                     reader.close();
                     meta = new JSONObject(builder.toString());
                     appName = meta.getString("name");
                  } catch (Exception e) {
                     e.printStackTrace();
                     results.post(list);
                     return;
                  }

                  // 2: installed version is newer, 1: not newer, 3: not installed or unknown
                  int status;
                  try {
                     PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
                     installedVersion = packageInfo.versionName;
                     status = packageInfo.versionCode > meta.getLong("versioncode") ? 2 : 1;
                  } catch (Exception e) {
                     status = 3;
                  }

                  // A missing timestamp or versionname key ends the job after printing, without
                  // posting anything, unlike the remote branch.
                  try {
                     DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault());
                     long timestamp = meta.getLong("timestamp");
                     String date = dateFormat.format(new Date(timestamp));
                     Drawable icon = ArrayUtil.getAppIcon(context, packageName);
                     String versionName = meta.getString("versionname");
                     BackupItem backup = new BackupItem(icon, appName, packageName, versionName, installedVersion, date, status, apkUri, dataUri, extUri, obbUri, folder);
                     backup.pdataUri = pdataUri;
                     list.add(backup);
                     results.post(list);
                     return;
                  } catch (JSONException e) {
                     e.printStackTrace();
                     return;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            return;
         }
         case 6: {
            Context context = (Context) this.first;
            String packageName = (String) this.second;
            String message = (String) this.third;
            // The label looked up for the package and the message are wrapped into one event
            // posted to the shared EventBus instance.
            String appName = AppUtils.getAppLabel(context, packageName);
            NotificationMessage event = new NotificationMessage(appName, message);
            EventBus.getInstance().post(event);
            return;
         }
         case 8: {
            String output = (String) this.first;
            Application application = (Application) this.second;
            String packageName = (String) this.third;
            // Acts only when the output text contains Exception; otherwise the task does nothing.
            // It then starts the package's launch activity from the application context, shows a
            // toast when there is none, and records the launch only after startActivity returns.
            if (output.contains("Exception")) {
               try {
                  Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(packageName);
                  if (launchIntent == null) {
                     Toast.makeText(application, application.getString(R.string.not_launchable), Toast.LENGTH_SHORT).show();
                  } else {
                     launchIntent.setFlags(1350565888);
                     application.startActivity(launchIntent);
                     AppShellUtils.recordLaunch(application, packageName);
                  }
               } catch (Exception ignored) {
               }
            }

            return;
         }
         case 9: {
            SimilarAppsFragment fragment = (SimilarAppsFragment) this.first;
            HashSet selection = (HashSet) this.second;
            HashSet items = (HashSet) this.third;
            // selection is replaced by reference, so the adapter then shares the caller's set,
            // while itemSet keeps its own object and only has its contents swapped.
            // notifyDataSetChanged then asks the adapter to refresh all rows.
            var adapter = fragment.appsAdapter;
            adapter.selection = selection;
            HashSet itemSet = adapter.itemSet;
            itemSet.clear();
            itemSet.addAll(items);
            adapter.notifyDataSetChanged();
            return;
         }
         case 10:
            this.scanPackagePermissions();
            return;
         case 11: {
            AppDataViewModel viewModel = (AppDataViewModel) this.first;
            String name = (String) this.second;
            Uri uri = (Uri) this.third;
            ObservableHolder progressLive = viewModel.progressLive;
            Application application = viewModel.getApplication();
            // Loads from the URI with the given name on this thread and posts the result to
            // progressLive.
            progressLive.postValue(ObjectUtils.loadFromUri(application, uri, name));
            return;
         }
         case 12: {
            AppDataViewModel viewModel = (AppDataViewModel) this.first;
            String category = (String) this.second;
            String item = (String) this.third;
            AppRepository2 repository = viewModel.repository;
            // Both ids are looked up on this thread before the link is queued. The insert itself
            // runs later on the tag database executor, so this task ends before the link is
            // stored.
            int categoryId = repository.getCategoryId(category);
            int itemId = repository.getItemId(item);
            CategoryLink link = new CategoryLink(categoryId, itemId);
            TagDatabase.singleThreadExecutor.execute(new ConnectionTaskRunnable(repository, link, (byte) 0));
            return;
         }
         case 13: {
            TagsViewModel viewModel = (TagsViewModel) this.first;
            String name = (String) this.second;
            Uri uri = (Uri) this.third;
            Collator collator = TagsViewModel.collator;
            MutableLiveData errorLiveData = viewModel.errorLiveData;
            Application application = viewModel.application;
            // Same load as kind 11, but the result goes to the tags view model's errorLiveData.
            errorLiveData.postValue(ObjectUtils.loadFromUri(application, uri, name));
            return;
         }
      }
   }
}
