/*
 * Shows a list of apps for one insight category, chosen by the "insight_type" argument, with a
 * toolbar title, an optional info menu and, for two categories, a multi-select bar with one action
 * button. onViewCreated parses the argument, wires the views and the activity-scoped
 * GlideImageLoader into a FreezeRecyclerAdapter, then calls loadInsights. loadInsights either
 * shows the empty state for a missing type or submits a LoadInsightsTask to MainApp.threadPool.
 * buildItems turns the AppInfoRepository snapshot, stored tag data from AppRepository2, package
 * manager queries and preferences into RunningAppItem rows, with one switch branch per category.
 * backupReceiver holds the receiver registered at view creation so that onDestroyView can
 * unregister it.
 */
package flar2.appdashboard.explore.insights;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import unnamed.AppActionCallback;
import unnamed.AppData;
import unnamed.AppInfo3;
import unnamed.AppInfoRepository;
import unnamed.AppRepository2;
import unnamed.AppUtilityHelper;
import unnamed.BackPressedCallback;
import unnamed.BackupItem;
import unnamed.BackupRepository;
import unnamed.CancelReceiver;
import unnamed.ChunkedMapQueryRunner;
import unnamed.PermissionChange;
import unnamed.ClickActionListener;
import unnamed.DataObserver;
import unnamed.FeatureFlags;
import unnamed.FreezeRecyclerAdapter;
import unnamed.GlideImageLoader;
import unnamed.InsightClickListener;
import unnamed.InsightType;
import unnamed.LoadInsightsTask;
import unnamed.InsightMenuListener;
import unnamed.PermissionUtils;
import unnamed.RunningAppItem;
import unnamed.SelectionCountListener;
import unnamed.TaggedTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;

/**
 * Reads the view model store, application and back-press dispatcher through requireActivity, so
 * these calls throw if the fragment is not attached to a FragmentActivity.
 */
public class InsightAppsFragment extends Fragment implements AppActionCallback {

    /**
     * Created in onViewCreated, where selectionMode and selectionHandler are set; clearSelection
     * later reads its auxiliary set and handler.
     */
    public FreezeRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public View progressBar;
    public View placeholder;
    public View actionMode;
    public TextView actionModeCount;
    /**
     * Null when the argument is missing or names no InsightType constant.
     */
    public InsightType insightType;
    /**
     * Set only for OUTDATED_BACKUPS and kept so onDestroyView can unregister the same instance
     * from LocalBroadcastManager.
     */
    public CancelReceiver backupReceiver;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.insight_apps_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The argument holds an enum constant name; without arguments the type stays null.
        String typeName = getArguments() != null ? getArguments().getString("insight_type") : null;
        InsightType type = null;
        if (typeName != null) {
            try {
                // valueOf throws IllegalArgumentException for a name with no matching constant;
                // that is swallowed, so the screen falls back to the empty state instead of
                // crashing.
                type = InsightType.valueOf(typeName);
            } catch (Exception ignored) {
            }
        }

        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new InsightClickListener(this, (byte) 0));

        // Disable AppBarLayout outline shadow
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        appBarLayout.setOutlineProvider(null);

        insightType = type;

        // With a null type the toolbar title is left as inflated.
        if (type != null) {
            toolbar.setTitle(switch (type) {
                case RECENTLY_UPDATED -> getString(R.string.title_updated_today);
                case RECENTLY_INSTALLED -> getString(R.string.title_recently_installed);
                case OUTDATED_BACKUPS -> getString(R.string.title_outdated_backups);
                case ON_SALE -> getString(R.string.title_on_sale);
                case PRICE_DROPS -> getString(R.string.title_price_drops);
                case SENSITIVE_PERMISSIONS -> getString(R.string.title_sensitive_permissions);
                case BATTERY_EXCEPTIONS -> getString(R.string.title_battery_exceptions);
                case PERMISSION_CHANGES -> getString(R.string.title_permission_changes);
                case REMOVED_FROM_STORE ->
                        getString(R.string.title_removed_from_store);
                case UPDATES_AVAILABLE -> getString(R.string.title_updates_available);
                // Constants not listed above get the generic insights title.
                default -> getString(R.string.insights);
            });
        }

        // Info menu for the removed-from-store and updates-available insights
        if (type == InsightType.REMOVED_FROM_STORE || type == InsightType.UPDATES_AVAILABLE) {
            // Clearing first means the info item replaces any existing menu items instead of being
            // appended to them.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_info);
            toolbar.setOnMenuItemClickListener(new InsightMenuListener(this, type));
        }

        progressBar = view.findViewById(R.id.progressbar);
        placeholder = view.findViewById(R.id.placeholder);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Only these two categories allow multi-select; this flag drives the select row, the
        // action button, adapter.selectionMode and the repository observer further down.
        boolean selectable = type == InsightType.OUTDATED_BACKUPS || type == InsightType.REMOVED_FROM_STORE;

        actionMode = view.findViewById(R.id.actionMode);
        actionModeCount = view.findViewById(R.id.action_mode_count);
        view.findViewById(R.id.action_mode_close).setOnClickListener(new InsightClickListener(this, (byte) 1));

        MaterialCheckBox checkAll = view.findViewById(R.id.check_all);
        View selectLayout = view.findViewById(R.id.select_layout);
        View buttonLayout = view.findViewById(R.id.button_layout);
        MaterialButton actionButton = view.findViewById(R.id.action_button);

        if (selectable) {
            selectLayout.setVisibility(View.VISIBLE);
            // The action button's text, icon and listener depend on the category; in selectable
            // mode exactly one of these two branches runs.
            if (type == InsightType.OUTDATED_BACKUPS) {
                actionButton.setText(R.string.backup);
                actionButton.setIconResource(R.drawable.ic_action_backup);
                actionButton.setOnClickListener(new InsightClickListener(this, (byte) 2));
            } else if (type == InsightType.REMOVED_FROM_STORE) {
                actionButton.setText(R.string.remove);
                actionButton.setIconResource(R.drawable.ic_action_uninstall);
                actionButton.setOnClickListener(new InsightClickListener(this, (byte) 3));
            }
            // The select row gets its listener only in selectable mode; otherwise it keeps its
            // visibility from the layout.
            selectLayout.setOnClickListener(new ClickActionListener(this, checkAll, (byte) 3));
        }

        // Obtain the activity-scoped view model
        FragmentActivity hostActivity = requireActivity();
        ViewModelStore viewModelStore = hostActivity.getViewModelStore();
        ViewModelProvider.Factory factory = hostActivity.getDefaultViewModelProviderFactory();
        CreationExtras extras = hostActivity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, extras);
        // The key built below matches the format ViewModelProvider.get(Class) uses. It therefore
        // returns the instance already held in the activity's store, or creates one through the
        // default factory on first use, so all fragments of this activity share one image loader.
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String className = modelClass.getQualifiedName();
        // getQualifiedName returns null for local and anonymous classes, which cannot serve as
        // keys; the message matches the library's own check.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        GlideImageLoader imageLoader = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), GlideImageLoader.class);

        adapter = new FreezeRecyclerAdapter(requireContext(), imageLoader, new TaggedTask(this, (byte) 17));
        adapter.selectionMode = selectable;
        // clearSelection later casts this handler back to SelectionCountListener and reports a
        // count of 0 through it.
        adapter.selectionHandler = new SelectionCountListener(this, buttonLayout, checkAll, (byte) 1);
        recyclerView.setAdapter(adapter);

        // Register back press handling
        BackPressedCallback backCallback = new BackPressedCallback(this, buttonLayout);
        // Tying the callback to the view lifecycle owner removes it when the view is destroyed, so
        // a recreated view does not stack callbacks.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        // This call comes after progressBar, placeholder and recyclerView are assigned. A null
        // type goes straight to showEmptyState, which uses all three.
        loadInsights(type);

        if (selectable) {
            // The observer is bound to the view lifecycle and receives the type being shown; only
            // selectable categories register it.
            AppInfoRepository.getInstance(requireActivity().getApplication())
                    .observe(getViewLifecycleOwner(), new DataObserver(this, type, (byte) 18));

            // Listen for backup results
            if (type == InsightType.OUTDATED_BACKUPS) {
                InsightMenuListener refreshListener = new InsightMenuListener(this, type);
                // A new receiver is registered on each view creation and unregistered in
                // onDestroyView, so each view has one live receiver.
                backupReceiver = new CancelReceiver(refreshListener, (byte) 2);
                // Only local broadcasts with exactly this action string reach the receiver.
                LocalBroadcastManager.getInstance(requireContext()).registerReceiver(backupReceiver,
                        new IntentFilter("flar2.appdashboard.backup_result_receiver"));
            }
        }
    }

    /**
     * Does no list building on the calling thread. For a non-null type it only hands a
     * LoadInsightsTask to MainApp.threadPool.
     */
    public final void loadInsights(InsightType type) {
        if (type == null) {
            showEmptyState();
            return;
        }

        // Build the list off the main thread
        MainApp.threadPool.execute(new LoadInsightsTask(this, type, (byte) 1));
    }

    /**
     * Returns a new list that is empty when the snapshot or the needed data is missing. Because it
     * calls requireActivity, requireContext and getString, the fragment must stay attached while
     * it runs. Failures for a single package are caught inside the loops, so one bad package drops
     * only its own row.
     */
    public final ArrayList<RunningAppItem> buildItems(InsightType type) {
        Application app = requireActivity().getApplication();
        // Reads the current repository value once, as an unchecked cast; it may be null before the
        // first load, and branches that need it then add nothing.
        List<AppInfo3> apps = (List<AppInfo3>) AppInfoRepository.getInstance(app).getValue();
        // A fresh AppRepository2 is created per call; every getTagInfo and getAllTagData below
        // goes through it.
        AppRepository2 appRepo = new AppRepository2(app);

        ArrayList<RunningAppItem> items = new ArrayList<>();

        switch (type) {
            case RECENTLY_UPDATED:
                if (apps != null) {
                    // Truncates the current time to midnight in the default time zone; at 15:20
                    // the cutoff becomes today 00:00:00.000.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    long todayStart = cal.getTimeInMillis();

                    for (AppInfo3 appInfo : apps) {
                        // An app updated at 09:30 today and installed last month qualifies. An app
                        // installed today and never updated has lastUpdateTime equal to
                        // installTime, so it is left for RECENTLY_INSTALLED.
                        if (appInfo.lastUpdateTime > todayStart && appInfo.lastUpdateTime != appInfo.installTime) {
                            String timeText = Tools.getLastUsedText(requireContext(), appInfo.lastUpdateTime);
                            AppData tagData = appRepo.getTagInfo(appInfo.packageName);
                            String changelog = tagData != null ? tagData.updateChanges : null;
                            // Empty text and the literal string "null" both become null before the
                            // item is built.
                            if (changelog != null && changelog.isEmpty()) changelog = null;
                            if (changelog != null && "null".equals(changelog)) changelog = null;
                            items.add(new RunningAppItem(appInfo.packageName, appInfo.getLabel(), timeText, true, changelog));
                        }
                    }
                }
                break;

            case RECENTLY_INSTALLED:
                if (apps != null) {
                    // Seven days in milliseconds is 604,800,000; the long literal keeps the
                    // product in long arithmetic.
                    long oneWeekAgo = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;

                    for (AppInfo3 appInfo : apps) {
                        // Requiring installTime to equal lastUpdateTime excludes apps updated
                        // since install, the mirror of the RECENTLY_UPDATED test.
                        if (appInfo.installTime > oneWeekAgo && appInfo.installTime == appInfo.lastUpdateTime) {
                            String timeText = Tools.getInstalledText(requireContext(), appInfo.installTime);
                            items.add(new RunningAppItem(appInfo.packageName, appInfo.getLabel(), timeText));
                        }
                    }
                }
                break;

            case REMOVED_FROM_STORE: {
                // Apps whose tag data has a removed time set
                java.util.Set<String> removedPackages = new java.util.HashSet<>();
                // Medium date style in the default locale, used after the "removed" text.
                java.text.DateFormat removedDateFmt = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, java.util.Locale.getDefault());

                // First: installed apps marked as removed
                if (apps != null) {
                    for (AppInfo3 appInfo : apps) {
                        AppData tagData = appRepo.getTagInfo(appInfo.packageName);
                        // dateRemoved is compared with 0, so 0 or a negative value means not
                        // removed.
                        if (tagData != null && tagData.dateRemoved > 0) {
                            removedPackages.add(appInfo.packageName);
                            String removedDate = getString(R.string.removed) + " " + removedDateFmt.format(new Date(tagData.dateRemoved));
                            String statusLabel = getString(R.string.installed);
                            // The summary joins the removed date and the install status with a
                            // middle dot padded by two spaces on each side.
                            String summary = removedDate + "  \u00b7  " + statusLabel;
                            // The label comes from the tag data rather than from appInfo; this
                            // pass passes true as the fourth argument and the next pass passes
                            // false.
                            items.add(new RunningAppItem(appInfo.packageName, tagData.getLabel(), summary, true, null));
                        }
                    }
                }

                // Then: tagged apps that are no longer installed
                List<String> allTagged = appRepo.getAllTagData();
                // getAllTagData yields package names with stored tag data, and each one is looked
                // up again with getTagInfo.
                if (allTagged != null) {
                    for (String pkgName : allTagged) {
                        if (removedPackages.contains(pkgName)) continue;
                        AppData tagData = appRepo.getTagInfo(pkgName);
                        if (tagData != null && tagData.dateRemoved > 0) {
                            String removedDate = getString(R.string.removed) + " " + removedDateFmt.format(new Date(tagData.dateRemoved));
                            String statusLabel = getString(R.string.not_installed);
                            String summary = removedDate + "  \u00b7  " + statusLabel;
                            items.add(new RunningAppItem(pkgName, tagData.getLabel(), summary, false, null));
                        }
                    }
                }
                break;
            }

            case ON_SALE:
                // Both price categories build nothing unless the "dpd" boolean preference is on.
                if (FeatureFlags.getPrefBoolean("dpd")) {
                    List<String> packages = appRepo.getAllTagData();
                    if (packages != null) {
                        for (String pkg : packages) {
                            AppData appDetails = appRepo.getTagInfo(pkg);
                            if (appDetails != null) {
                                try {
                                    // Anything thrown while reading the sale data is caught per
                                    // package, so one bad entry does not abort the list.
                                    if (appDetails.isOnSale()) {
                                        // Show original price \u2192 current discounted price
                                        Double origPrice = appDetails.originalPrice;
                                        Double currPrice = appDetails.price;
                                        String priceText;
                                        if (origPrice != null && currPrice != null) {
                                            // Locale.US keeps a dot as the decimal separator;
                                            // prices 4.99 and 1.99 give "$4.99 → $1.99", and the
                                            // dollar sign is fixed text.
                                            priceText = String.format(Locale.US, "$%.2f \u2192 $%.2f", origPrice, currPrice);
                                        } else {
                                            // If either price is missing, only the generic on-sale
                                            // text is shown.
                                            priceText = getString(R.string.on_sale);
                                        }
                                        // Add sale end date if known
                                        String endDate = Tools.getSaleEndText(requireContext(), appDetails.discountEndDate);
                                        // A null result from getSaleEndText leaves the text
                                        // without an end-date suffix.
                                        if (endDate != null) {
                                            priceText += "  \u00b7  " + endDate;
                                        }
                                        items.add(new RunningAppItem(pkg, appDetails.getLabel(), priceText));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                break;

            case PRICE_DROPS:
                // Compare stored previous price with current price
                if (FeatureFlags.getPrefBoolean("dpd")) {
                    List<String> packages = appRepo.getAllTagData();
                    if (packages != null) {
                        for (String pkg : packages) {
                            AppData details = appRepo.getTagInfo(pkg);
                            if (details != null) {
                                try {
                                    // Free apps: show "Now Free"
                                    if (Boolean.TRUE.equals(details.becameFree)) {
                                        String nowFreeText = getString(R.string.now_free);
                                        items.add(new RunningAppItem(pkg, details.getLabel(), nowFreeText));
                                        // continue skips the price checks, so a free app appears
                                        // once, as now free.
                                        continue;
                                    }

                                    // Priced apps: show if price dropped or is on sale
                                    if (Boolean.TRUE.equals(details.priceDropped) || details.isOnSale()) {
                                        // Skip sales that have ended
                                        if (!Tools.hasSaleEnded(details.discountEndDate)) {
                                            // This branch reads oldPrice and newPrice, whereas
                                            // ON_SALE reads originalPrice and price.
                                            Double prevPrice = details.oldPrice;
                                            Double currPrice = details.newPrice;

                                            // A drop needs both prices and a strictly lower
                                            // current price: 4.99 to 1.99 counts, but 1.99 to 1.99
                                            // does not.
                                            boolean showPriceChange = prevPrice != null && currPrice != null
                                                    && currPrice < prevPrice;
                                            // A row is still shown without a lower price when a
                                            // discount end date exists or the app is on sale. The
                                            // text is then the two prices if both are known, or
                                            // the generic price-changed string.
                                            boolean showSale = details.discountEndDate != null || details.isOnSale();

                                            if (showPriceChange || showSale) {
                                                String priceText;
                                                if (prevPrice != null && currPrice != null) {
                                                    priceText = String.format(Locale.US, "$%.2f \u2192 $%.2f", prevPrice, currPrice);
                                                } else {
                                                    priceText = getString(R.string.price_changed);
                                                }
                                                // Append sale end date if known
                                                String endDate = Tools.getSaleEndText(requireContext(), details.discountEndDate);
                                                if (endDate != null) {
                                                    priceText += "  \u00b7  " + endDate;
                                                }
                                                items.add(new RunningAppItem(pkg, details.getLabel(), priceText));
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                break;

            case SENSITIVE_PERMISSIONS:
                if (apps != null) {
                    // Copied into a HashSet for constant-time lookups per requested permission.
                    java.util.Set<String> sensitivePerms = new java.util.HashSet<>(PermissionUtils.getSensitivePermissions());
                    PackageManager pm = app.getPackageManager();

                    for (AppInfo3 appInfo : apps) {
                        if (appInfo.isSystemApp()) continue;
                        try {
                            // GET_PERMISSIONS fills requestedPermissions, which stays null for a
                            // package that requests none.
                            PackageInfo pi = pm.getPackageInfo(appInfo.packageName,
                                    PackageManager.GET_PERMISSIONS);
                            if (pi.requestedPermissions != null) {
                                ArrayList<String> found = new ArrayList<>();
                                for (String perm : pi.requestedPermissions) {
                                    if (sensitivePerms.contains(perm)) {
                                        String label = PermissionUtils.getPermissionLabel(requireContext(), perm);
                                        // Deduplicates by label, so two permissions that share one
                                        // label count once.
                                        if (label != null && !found.contains(label)) {
                                            found.add(label);
                                        }
                                    }
                                }
                                if (!found.isEmpty()) {
                                    // At most three labels are shown. With five found, the summary
                                    // is "A, B, C" followed by an ellipsis; with exactly three, no
                                    // ellipsis is added.
                                    int limit = Math.min(found.size(), 3);
                                    String summary = TextUtils.join(", ", found.subList(0, limit));
                                    if (found.size() > 3) summary += "\u2026";
                                    items.add(new RunningAppItem(appInfo.packageName,
                                            appInfo.getLabel(), summary));
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;

            case OUTDATED_BACKUPS:
                // Only the "FOLDER" backup location is checked; any other value or a missing
                // preference yields an empty list.
                String backupLocation = FeatureFlags.getPrefString("pbl");
                if (backupLocation != null && backupLocation.equals("FOLDER")) {
                    List<BackupItem> inBackup = (List<BackupItem>) BackupRepository.getInstance(app).getValue();
                    if (inBackup != null) {
                        PackageManager pm = app.getPackageManager();
                        for (BackupItem item : inBackup) {
                            // Entries flagged isStatus or loading are skipped before any version
                            // lookup.
                            if (item.isStatus || item.loading) continue;
                            try {
                                // Flags of 0 are enough because only version fields are read. A
                                // package that has a backup but is not installed throws
                                // NameNotFoundException and gets no row.
                                PackageInfo pi = pm.getPackageInfo(item.packageName, 0);
                                // Reads the int versionCode field here, while UPDATES_AVAILABLE
                                // uses getLongVersionCode on API 28 and up.
                                long installedVersion = pi.versionCode;
                                long backupVersion = item.versionCode;

                                // Any difference counts, a downgrade as well as an upgrade.
                                if (installedVersion != backupVersion) {
                                    // Build detailed version info: backup version -> installed version
                                    String oldVer = item.versionName != null
                                            ? item.versionName + " (" + backupVersion + ")"
                                            : String.valueOf(backupVersion);
                                    String newVer = pi.versionName != null
                                            ? pi.versionName + " (" + installedVersion + ")"
                                            : String.valueOf(installedVersion);
                                    // A backup of 2.0 with code 41 and an installed 2.1 with code
                                    // 45 give "2.0 (41) → 2.1 (45)"; a missing versionName shows
                                    // only the bare code.
                                    String summary = oldVer + " \u2192 " + newVer;
                                    items.add(new RunningAppItem(item.packageName,
                                            item.getDisplayName() != null ? item.getDisplayName() : item.packageName,
                                            summary));
                                }
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                        }
                    }
                }
                break;

            case BATTERY_EXCEPTIONS: {
                // Show user apps that are whitelisted from battery optimization
                if (apps != null) {
                    // getSystemService can return null, and then no rows are built.
                    PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
                    if (pm != null) {
                        for (AppInfo3 appInfo : apps) {
                            if (appInfo.isSystemApp()) continue;
                            try {
                                // True for packages exempt from battery optimization; the row text
                                // is the category title itself.
                                if (pm.isIgnoringBatteryOptimizations(appInfo.packageName)) {
                                    items.add(new RunningAppItem(appInfo.packageName,
                                            appInfo.getLabel(),
                                            getString(R.string.title_battery_exceptions)));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                break;
            }

            case UPDATES_AVAILABLE:
                if (apps != null) {
                    PackageManager pm = app.getPackageManager();
                    for (AppInfo3 appInfo : apps) {
                        // updateAvailable comes from the snapshot; stored tag data only supplies
                        // the target version text.
                        if (!appInfo.updateAvailable) continue;
                        AppData details = appRepo.getTagInfo(appInfo.packageName);
                        // The package name remains the summary if getPackageInfo throws.
                        String summary = appInfo.packageName;
                        try {
                            PackageInfo pi = pm.getPackageInfo(appInfo.packageName, 0);
                            StringBuilder sb = new StringBuilder();
                            if (pi.versionName != null) {
                                sb.append(pi.versionName);
                                // getLongVersionCode exists from API 28 (P); older releases only
                                // have the int versionCode.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    sb.append(" (").append(pi.getLongVersionCode()).append(")");
                                } else {
                                    sb.append(" (").append(pi.versionCode).append(")");
                                }
                            }
                            // Latest known version from the stored tag data
                            if (details != null) {
                                String latestVersion = details.latestVersionName;
                                // Installed 1.2 with code 12 and stored 1.3 with code 13 give "1.2
                                // (12) → 1.3 (13)". With no latest name but code 13, the tail is
                                // "→ 13".
                                sb.append(" \u2192 ");
                                if (latestVersion != null) {
                                    sb.append(latestVersion);
                                    if (details.latestOverallVersionCode > 0) {
                                        sb.append(" (").append(details.latestOverallVersionCode).append(")");
                                    }
                                } else if (details.latestOverallVersionCode > 0) {
                                    sb.append(details.latestOverallVersionCode);
                                }
                            }
                            // If versionName is null and there is no tag data, the builder is
                            // empty and the summary becomes an empty string rather than the
                            // package name.
                            summary = sb.toString();
                        } catch (Exception ignored) {
                        }
                        items.add(new RunningAppItem(appInfo.packageName, appInfo.getLabel(), summary));
                    }
                }
                break;

            case PERMISSION_CHANGES: {
                // Permission changes recorded during the last week
                java.util.Set<String> installedPkgs = new java.util.HashSet<>();
                // Without a snapshot, both collections stay empty and every change below is
                // skipped.
                java.util.Map<String, String> labelMap = new java.util.HashMap<>();
                if (apps != null) {
                    for (AppInfo3 appInfo : apps) {
                        installedPkgs.add(appInfo.packageName);
                        labelMap.put(appInfo.packageName, appInfo.getLabel());
                    }
                }

                // Iterate all recent changes and show each app once
                java.util.Set<String> seenPkgs = new java.util.HashSet<>();
                // The same one-week window as RECENTLY_INSTALLED, passed as the lower bound to
                // getRecentChanges.
                long oneWeekAgo = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
                java.util.ArrayList<PermissionChange> changes =
                        ChunkedMapQueryRunner.getRecentChanges(app, oneWeekAgo);

                for (PermissionChange entry : changes) {
                    String pkg = entry.packageName;
                    // Both lists are read with isEmpty and no null check, so each entry must carry
                    // non-null lists.
                    java.util.List<String> newSens = entry.added;
                    java.util.List<String> nowGranted = entry.removed;
                    String oldVersion = entry.versionName;

                    if (!installedPkgs.contains(pkg)) continue;
                    // Set.add returns false for a package already seen. Only the first change per
                    // package, in the order returned, becomes a row; later ones are dropped, not
                    // merged.
                    if (!seenPkgs.add(pkg)) continue; // already showed this app

                    StringBuilder sb = new StringBuilder();
                    if (oldVersion != null) {
                        sb.append(getString(R.string.version)).append(" ").append(oldVersion)
                          .append("  \u00b7  ");
                    }
                    // The first line reads like "Version 3.1  ·  <relative time>", followed by an
                    // optional "Added:" block and an optional removed block, each label on its own
                    // bulleted line.
                    sb.append(Tools.getLastUsedText(requireContext(), entry.timestamp));

                    if (!newSens.isEmpty()) {
                        sb.append("\n").append(getString(R.string.added)).append(":");
                        // getDisplayNames removes duplicate labels and supplies fallbacks for
                        // permissions without one.
                        for (String label : getDisplayNames(newSens)) {
                            sb.append("\n  \u2022  ").append(label);
                        }
                    }
                    if (!nowGranted.isEmpty()) {
                        sb.append("\n").append(getString(R.string.removed_label)).append(":");
                        for (String label : getDisplayNames(nowGranted)) {
                            sb.append("\n  \u2022  ").append(label);
                        }
                    }

                    String appLabel = labelMap.get(pkg);
                    // Falls back to the package name if the stored label is null.
                    if (appLabel == null) appLabel = pkg;
                    items.add(new RunningAppItem(pkg, appLabel, sb.toString()));
                }
                break;
            }

            default:
                // Insight at ordinal 7: user apps requesting special-access permissions
                if (type.ordinal() == 7 && apps != null) {
                    // A fixed set of permission names, checked against each user app's requested
                    // permissions.
                    java.util.Set<String> specialPerms = new java.util.HashSet<>(Arrays.asList(
                            "android.permission.BIND_ACCESSIBILITY_SERVICE",
                            "android.permission.PACKAGE_USAGE_STATS",
                            "android.permission.REQUEST_INSTALL_PACKAGES",
                            "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.WRITE_SETTINGS",
                            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
                            "android.permission.BIND_DEVICE_ADMIN", "android.permission.BIND_INPUT_METHOD"));
                    PackageManager pm = app.getPackageManager();
                    for (AppInfo3 appInfo : apps) {
                        if (appInfo.isSystemApp()) continue;
                        try {
                            String[] requested = pm.getPackageInfo(appInfo.packageName,
                                    PackageManager.GET_PERMISSIONS).requestedPermissions;
                            if (requested != null) {
                                for (String perm : requested) {
                                    if (specialPerms.contains(perm)) {
                                        // The summary is the package name, and the break after
                                        // adding stops at the first match, so each app is added at
                                        // most once.
                                        items.add(new RunningAppItem(appInfo.packageName,
                                                appInfo.getLabel(), appInfo.packageName));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
        }

        return items;
    }

    /**
     * Empties the adapter's selection set, redraws every row, reports a count of 0 to the
     * selection listener, then hides the action bar. The cast requires auxiliary to hold a
     * HashSet.
     */
    public final void clearSelection() {
        FreezeRecyclerAdapter adapter = this.adapter;
        ((HashSet) adapter.auxiliary).clear();
        adapter.notifyDataSetChanged();
        SelectionCountListener listener = (SelectionCountListener) adapter.selectionHandler;
        if (listener != null) {
            listener.onSelectionCountChanged(0);
        }
        actionMode.setVisibility(View.GONE);
    }

    /**
     * Maps permission names to display labels in input order, dropping duplicate labels. For
     * "android.permission.CAMERA" with no label the result is "CAMERA", and a name without a dot
     * is used whole.
     */
    public final ArrayList<String> getDisplayNames(List<String> permissions) {
        ArrayList<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String label = PermissionUtils.getPermissionLabel(requireContext(), permission);
            if (label == null || label.isEmpty()) {
                // Fall back to the last segment of the permission name
                int lastDot = permission.lastIndexOf('.');
                if (lastDot >= 0) {
                    permission = permission.substring(lastDot + 1);
                }
                label = permission;
            }
            // A linear contains check keeps the first occurrence of each label.
            if (!names.contains(label)) {
                names.add(label);
            }
        }
        return names;
    }

    /**
     * Changes view visibility, so it must run on the main thread; it hides the list and spinner
     * and shows the placeholder.
     */
    public final void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        placeholder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroyView() {
        // requireContext still works after super returns, because the fragment stays attached
        // during onDestroyView.
        super.onDestroyView();
        if (backupReceiver != null) {
            try {
                // Exceptions while unregistering are ignored and the field is cleared either way,
                // so a second call does nothing.
                LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(backupReceiver);
            } catch (Exception ignored) {}
            backupReceiver = null;
        }
    }

    public final void onAppSelected(ApplicationInfo app) {
        // Not used
    }

    public final void onAppRemoved(ApplicationInfo app) {
        // Not used
    }

}
