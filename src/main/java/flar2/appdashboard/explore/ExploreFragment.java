/*
 * Builds the explore tab: one vertical RecyclerView whose ConcatAdapter stacks a card adapter per
 * feature, in an order read from the pecl preference or a built-in default, with some cards added
 * or removed by other feature flags. onViewCreated fetches many ViewModels under their default
 * keys and starts most background loads only when the ViewModel's LiveData does not exist yet. It
 * observes each result through small listener objects built with this fragment and a byte kind;
 * the kinds handled here appear in onTaggedClick, onTagAction, runAction, onDispatchClick,
 * onBroadcast and onScreenAction. onResume reruns the loads that depend on usage access, installed
 * apps and permissions, and registers a local broadcast receiver that onStop removes. The
 * remaining methods turn tag, backup, uninstall and export requests into dialogs, navigation,
 * system intents or executor work. Their answers return through onActivityResult,
 * onRequestPermissionsResult and those kind-based callbacks.
 */
package flar2.appdashboard.explore;

import kotlin.jvm.JvmClassMappingKt;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccessListener;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppActionCallback;
import unnamed.TaggedHolder;
import unnamed.TaggedClickListener;
import unnamed.AppDataDao;
import unnamed.ExploreSettingsDialogFragment;
import flar2.appdashboard.PaywallActivity;
import androidx.lifecycle.LiveData;
import unnamed.AppContext;
import unnamed.AppInfoRepository;
import unnamed.AppInfoTask;
import unnamed.ActionCallback;
import unnamed.LoadResult;
import unnamed.AppListAdapterX;
import unnamed.AppOptionsBottomSheet;
import unnamed.AppStatusViewModel;
import unnamed.AppTagViewModelX;
import unnamed.AppUtilityHelper;
import unnamed.AppViewModel;
import unnamed.AppViewModel2;
import unnamed.AppViewModel4;
import unnamed.AppViewModelBasic;
import unnamed.AppViewModelFactory;
import unnamed.PermissionsCardViewModel;
import unnamed.BackgroundTask;
import unnamed.BackgroundTask2;
import unnamed.BackupDialog;
import androidx.lifecycle.MutableLiveData;
import unnamed.BillingManager;
import unnamed.BillingViewModel;
import unnamed.CancelReceiver;
import unnamed.ChangeListener;
import unnamed.ChangelogListener;
import unnamed.ClickActionListener2;
import unnamed.DataUsageViewModel;
import unnamed.DeferredTask;
import unnamed.DeletePackagesViewModel;
import unnamed.DismissListener;
import unnamed.DispatchClickListener;
import unnamed.OperationTask;
import unnamed.EventSink;
import unnamed.ExploreActionHandler;
import unnamed.ExploreAdapter;
import unnamed.AppListAdapter2;
import unnamed.ExploreClickListener;
import unnamed.ExploreManager;
import unnamed.ExploreRefreshHandler;
import unnamed.ExploreTask;
import unnamed.ExploreViewModel;
import unnamed.ExportJob;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import unnamed.HandlerBinding;
import unnamed.InsightsAdapter;
import unnamed.ListDialogFragment;
import unnamed.ListViewModel;

import androidx.lifecycle.MediatorLiveData;
import unnamed.BackupFolderDialog;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import unnamed.NavigationHelper;
import unnamed.NetworkUtils;
import unnamed.PackageUtils;
import unnamed.RefreshStateObserver;
import unnamed.ResultDispatcher;
import unnamed.ScanStatusViewModel;
import unnamed.SettingItem;
import unnamed.SourceObserver;
import unnamed.StateCopier;
import unnamed.StatisticsViewModel;
import unnamed.StatsViewModel;
import unnamed.StorageViewModelX;
import unnamed.SystemInfoViewModel;
import unnamed.TagActionListener;
import unnamed.TagOptionsSheet;
import unnamed.TaskDispatcher2;
import unnamed.UninstallListener;
import unnamed.UsageAccessHelper;
import unnamed.UsageQuery;
import unnamed.UsageStatsViewModel;
import unnamed.WifiViewModel;
import unnamed.WindowCallbacks;

/**
 * Implements several owner and callback interfaces so the listener objects created below can call
 * back into it; each callback near the end switches on the byte kind its listener was built with.
 * activityRef, used as the Context for most dialogs, comes from the superclass AppContext.
 */
public class ExploreFragment extends AppContext implements EventSink, AppActionCallback, ChangelogListener,
        TaggedClickListener.Owner, TagActionListener.Owner, unnamed.ActionClickListener.Screen, ActionCallback.Owner, DispatchClickListener.Owner, CancelReceiver.Owner {
    /**
     * Static, so every instance shares it; onCreate sets it once the activity-scoped image loader
     * has been obtained, and nothing here clears it.
     */
    public static boolean viewModelLoaded;
    /**
     * Static so it survives the fragment being recreated while the user is in the usage access
     * settings screen; requestPermission sets it, and onResume clears it only after
     * Tools.hasUsageStatsAccess reports access, so every resume re-checks until then.
     */
    public static boolean usagePermissionPending;
    /**
     * One adapter per explore card. Which of them reach the screen, and in what order, is settled
     * once per view in onViewCreated; onResume and onRequestPermissionsResult may later take some
     * back out of concatAdapter.
     */
    public AppListAdapter2 trialAdapter, notifPermissionAdapter, usageAdapter, unusedAppsAdapter, largeAppsAdapter, storageAdapter, networkAdapter, memoryAdapter, permissionsAdapter, appSummaryAdapter, updateAvailableAdapter, tagSummaryAdapter, apksAdapter, apkInstallAdapter, recentlyUninstalledAdapter, rootCheckAdapter, shizukuCheckAdapter, dataMsgAdapter, newAndUpdatedAdapter;
    public ExploreAdapter searchAdapter;
    public InsightsAdapter insightsAdapter;
    public ImageView purchasedIcon;
    /**
     * Fetched from the activity's ViewModelStore in onCreate, so any fragment of that activity
     * asking for this type under the default key gets the same instance; every AppListAdapter2
     * receives it.
     */
    public GlideImageLoader sharedViewModel;
    /**
     * Set in onViewCreated and cleared in onDestroyView; onTagAction returns early when it is null
     * because a dialog button can still fire after the view is gone.
     */
    public ExploreViewModel exploreViewModel;
    public ExploreManager appListViewModel;
    /**
     * Reloaded by BackgroundTask2 kind 12 after request 322 returns and after usage access is
     * granted.
     */
    public ListViewModel apkViewModel;
    /**
     * DeferredTask kind 4 loads it, on the first view and again when request 321 is granted.
     */
    public UsageStatsViewModel usageStatsViewModel;
    /**
     * BackgroundTask kind 9 on its config executor runs on the first view and again on every
     * resume.
     */
    public AppViewModel2 permissionViewModel;
    /**
     * Its mediator LiveData also carries the trial card LoadResult that scheduleRefresh sets
     * directly.
     */
    public AppViewModelBasic basicViewModel;
    /**
     * Its repository is refreshed once a pending usage access grant is detected in onResume.
     */
    public StatisticsViewModel statsViewModel;
    /**
     * Its repository value is handed to AppInfoTask kind 6 on every resume.
     */
    public AppViewModel usageViewModel;
    public WifiViewModel wifiViewModel;
    /**
     * Its sortKey is compared in updateStatsFilter, and its appRepository executor reruns
     * BackgroundTask2 kind 13.
     */
    public StatsViewModel appTagViewModel;
    /**
     * Its query field holds the last search submitted; updateSearchQuery compares against it.
     */
    public UsageQuery searchViewModel;
    /**
     * Refreshed by REFRESH_TAGS broadcasts, the undo action and turning auto tagging off; its
     * executor also runs the tag deletion writes.
     */
    public AppViewModel4 tagViewModel;
    /**
     * Receives the installed app list from AppInfoRepository on every resume.
     */
    public DeletePackagesViewModel uninstalledViewModel;
    /**
     * Recomputes storage data on every resume when AppInfoRepository already holds a list.
     */
    public StorageViewModelX storageViewModel;
    /**
     * Also serves as the Handler host for scheduleRefresh's delayed retry through postDelayed.
     */
    public MaterialButton trialButton;
    public BottomNavigationView bottomNavigation;
    /**
     * Options bottom sheet opened by runExport; onStop dismisses it and drops the reference.
     */
    public AppOptionsBottomSheet backupDialog;
    /**
     * The last BackupDialog shown by the tag and backup flows; its own tag field is the name it is
     * shown under.
     */
    public BackupDialog activeBackupDialog;
    /**
     * Dismissed and cleared in onStop when set.
     */
    public TagOptionsSheet restoreDialog;
    public RecyclerView appUsageRecycler;
    /**
     * Built in onViewCreated and set to null in onDestroyView; later callers check it for null
     * before removing cards.
     */
    public ConcatAdapter concatAdapter;
    /**
     * Tag name of the HTML export in progress: onLabelChanged sets it before the document picker
     * opens, onSaveInstanceState and onCreate carry it across recreation, and the requestCode 314
     * branch of onActivityResult reads it.
     */
    public String exportTagName;
    /**
     * Built in onViewCreated with kind 5, registered for REFRESH_EXPLORE and REFRESH_TAGS in every
     * onResume and unregistered in every onStop, so it receives only while the fragment is
     * started.
     */
    public CancelReceiver refreshReceiver;
    /** The dialog shown last (loading, backup, tag ...); only shown while the state is not saved. */
    public android.app.Dialog alertDialog;

    /**
     * True while a delayed scheduleRefresh retry is posted; it stops a second retry from being
     * queued and is cleared only when a call finds no wait left.
     */
    public boolean refreshScheduled = false;
    /**
     * Final, so the instance registered in onViewCreated is the very one unregistered in
     * onDestroyView.
     */
    public final AccessListener accessListener = new AccessListener(this, (byte) 0);

    /**
     * Restores the pending export tag name and fetches the image loader shared through the
     * activity's ViewModelStore. The lookup key is ViewModelProvider's default-key prefix plus the
     * class's qualified name, so it matches a plain get by class elsewhere; the name is null only
     * for local or anonymous classes, which then throw.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Null on first creation; after recreation it holds what onSaveInstanceState wrote, which
        // may itself be a null tag name.
        if (savedInstanceState != null) {
            exportTagName = savedInstanceState.getString("tagname");
        }

        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String key = modelClass.getQualifiedName();
        if (key != null) {
            sharedViewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
            // The return after a successful lookup is what keeps the throw below from running for
            // a normal class.
            viewModelLoaded = true;
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");

    }

    /**
     * Inflated without attaching, since the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.explore_fragment, container, false);
    }

    /**
     * Builds the whole screen in one pass: toolbar wiring, the card adapters and their order, then
     * one ViewModel per data source. Each ViewModel comes from this fragment's store, so it
     * outlives the view; each observer uses the view lifecycle owner, so observers vanish with the
     * view and a recreated view does not stack duplicates. For most ViewModels the LiveData is
     * made and its load started only while it is still null, so a new view reuses the last result.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        initWindow();

        // Listens on the parent fragment manager for the play_data_consent_granted result; tying
        // it to the view lifecycle owner removes the listener when the view is destroyed.
        getParentFragmentManager().setFragmentResultListener("play_data_consent_granted", getViewLifecycleOwner(), new ExploreRefreshHandler(this));

        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(android.R.color.transparent));

        AppBarLayout appbar = view.findViewById(R.id.appbar);
        // A null outline provider gives the app bar no outline, so it casts no elevation shadow.
        appbar.setOutlineProvider(null);

        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText(requireActivity().getString(R.string.app_name));
        title.setTextColor(requireActivity().getColor(R.color.colorPrimary));

        ImageView appicon = view.findViewById(R.id.toolbar_icon);
        appicon.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_launcher_nobackground));

        ImageView settings = view.findViewById(R.id.settings_icon);
        // Kinds 0 to 3 of these four click listeners reach onTaggedClick, which maps them to the
        // settings tab, the explore settings dialog and the paywall.
        settings.setOnClickListener(new TaggedClickListener(this, (byte) 0));

        ImageView gearicon = view.findViewById(R.id.card_settings);
        gearicon.setOnClickListener(new TaggedClickListener(this, (byte) 1));

        bottomNavigation = requireActivity().findViewById(R.id.bottom_navigation);

        trialButton = view.findViewById(R.id.trial);
        trialButton.setOnClickListener(new TaggedClickListener(this, (byte) 2));

        purchasedIcon = view.findViewById(R.id.purchased);
        purchasedIcon.setOnClickListener(new TaggedClickListener(this, (byte) 3));

        // Registered only on API 30 and later; onDestroyView unregisters under the same version
        // check with the same final listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCallbacks.register(accessListener);
        }

        // Kind 5 is the broadcast kind onBroadcast handles; registration waits until onResume.
        refreshReceiver = new CancelReceiver(this, (byte) 5, false);
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipe_container);
        // The refresh spinner stays on for the rest of this setup and is turned off after the last
        // ViewModel is wired.
        swipe.setRefreshing(true);

        // A pull to refresh goes to ExploreRefreshHandler, the same handler class onBroadcast uses
        // for REFRESH_EXPLORE.
        swipe.setOnRefreshListener(new ExploreRefreshHandler(this));

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(ExploreViewModel.class);
        String key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        exploreViewModel = (ExploreViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        // Results, messages and hints of the explore view model go to ExploreActionHandler kinds
        // 15, 16 and 17; onTagAction kind 2 posts into hintData, so its reply arrives through kind
        // 17.
        exploreViewModel.resultsData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 15));
        exploreViewModel.messageData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 16));
        exploreViewModel.hintData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 17));

        Application application = requireActivity().getApplication();
        TaggedHolder appComponent = ((MainApp) requireActivity().getApplication()).appComponent.holder;
        // The billing view model needs the app-wide holder, so AppViewModelFactory builds it
        // instead of the default factory, though still under the default key in this fragment's
        // store.
        AppViewModelFactory billingFactory = new AppViewModelFactory(application, appComponent, (byte) 0);
        store = getViewModelStore();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, billingFactory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(BillingViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        BillingViewModel billingViewModel = (BillingViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));

        billingViewModel.resultData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 18));

        // The billing manager observes the fragment's own lifecycle, not the view's, so it follows
        // the fragment from create to destroy.
        getLifecycle().addObserver((BillingManager) billingViewModel.appComponent.manager);

        exploreViewModel.countData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 14));
        exploreViewModel.labelData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 19));

        appUsageRecycler = view.findViewById(R.id.app_usage_recyclerview);
        // A LinearLayoutManager built with only a context lays items out vertically; every card
        // shares this one list.
        LinearLayoutManager horizontalLayout = new LinearLayoutManager(requireActivity());
        appUsageRecycler.setLayoutManager(horizontalLayout);

        // Each card adapter gets the shared image loader, a Context, and this fragment twice as
        // its callback owner; creating them all up front lets the order loop below pick them by
        // name.
        shizukuCheckAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        rootCheckAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        trialAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        notifPermissionAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        appSummaryAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        storageAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        newAndUpdatedAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        tagSummaryAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        usageAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        networkAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        memoryAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        unusedAppsAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        largeAppsAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        recentlyUninstalledAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        apkInstallAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        apksAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        permissionsAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        updateAvailableAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        dataMsgAdapter = new AppListAdapter2(sharedViewModel, requireContext(), this, this);
        // The search and insights cards use their own adapter types and report refreshes to
        // ExploreRefreshHandler.
        searchAdapter = new ExploreAdapter(new ExploreRefreshHandler(this));
        insightsAdapter = new InsightsAdapter(new ExploreRefreshHandler(this));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(ExploreManager.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        appListViewModel = (ExploreManager) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        MediatorLiveData lv = appListViewModel.liveData;
        // MediatorLiveData.addSource throws when the same source is added again with a different
        // observer, and the ViewModel outlives the view, so the initialized flag lets only the
        // first view add the AppInfoRepository source; later views just observe.
        if (!appListViewModel.initialized) {
            appListViewModel.initialized = true;
            Application app = appListViewModel.application;
            lv.addSource(AppInfoRepository.getInstance(app), new ChangeListener(appListViewModel, (byte) 19));
        }
        lv.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 23));

        List<String> storedList;
        // The saved card order, a list of card names; null or empty means no order was saved.
        List<String> adapterList = FeatureFlags.getList("pecl");


        if (adapterList != null && !adapterList.isEmpty()) {

            // Cards introduced later are spliced into a saved order that lacks them. Example:
            // [appsummaryadapter, newandupdatedadpater, usageAdapter] gains searchAdapter at index
            // 1, then insightsAdapter at index 2, the new position of newandupdatedadpater, giving
            // [appsummaryadapter, searchAdapter, insightsAdapter, newandupdatedadpater,
            // usageAdapter].
            List<String> updatedList = new ArrayList<>(adapterList);
            boolean changed = false;

            // Add missing adapters in a consistent position each time
            if (!updatedList.contains("searchAdapter")) {
                // The anchor must match the switch case below letter for letter, spelling
                // included; when it is absent, searchAdapter goes to the end.
                int insertIndex = updatedList.indexOf("newandupdatedadpater"); // try to anchor before newAndUpdatedAdapter
                if (insertIndex < 0) {
                    insertIndex = updatedList.size(); // fallback: add at end
                }
                updatedList.add(insertIndex, "searchAdapter");
                changed = true;
            }

            if (!updatedList.contains("insightsAdapter")) {
                int insertIndex = updatedList.indexOf("newandupdatedadpater");
                if (insertIndex < 0) {
                    // Reached only when newandupdatedadpater is absent; the block above guarantees
                    // searchAdapter is in the list, so insightsAdapter lands just before it.
                    insertIndex = updatedList.indexOf("searchAdapter"); // try to place near searchAdapter
                }
                if (insertIndex < 0) {
                    insertIndex = updatedList.size(); // fallback: add at end
                }
                updatedList.add(insertIndex, "insightsAdapter");
                changed = true;
            }

            storedList = updatedList;
            if (changed) {
                // Written back joined with ';' only when something was added, so the next start
                // reads the completed order and an unchanged list causes no write.
                FeatureFlags.putString("pecl", TextUtils.join(";", updatedList));
            }
        } else {
            // Without a saved order the built-in SettingItem.defaultList is used; if that is also
            // null or empty, the hard-coded order in the else branch below applies.
            storedList = SettingItem.defaultList;
        }

        StateCopier handler = new StateCopier(2);
        // Stable ids are set on these three before any adapter is added to the ConcatAdapter or
        // attached to the RecyclerView, because setHasStableIds throws once an adapter has
        // observers.
        storageAdapter.setHasStableIds(true);
        newAndUpdatedAdapter.setHasStableIds(true);
        memoryAdapter.setHasStableIds(true);

        if (storedList != null && !storedList.isEmpty()) {
            // Starts empty and gains adapters in list order, which becomes the on-screen order.
            concatAdapter = new ConcatAdapter(ConcatAdapter.Config.DEFAULT, new RecyclerView.Adapter[0]);
            // Add dataMsgAdapter unless phdm2 is set and enabled
            List<String> finalList = storedList;

            // dataMsgAdapter goes into a copy at index 1 unless phdm2 is both set and enabled, so
            // the saved order itself is not changed. The list is non-empty here, so index 1 is
            // valid: a one-item list simply has it appended. Example: [appsummaryadapter,
            // usageAdapter] becomes [appsummaryadapter, dataMsgAdapter, usageAdapter].
            if (!FeatureFlags.isSet("phdm2") || !FeatureFlags.isEnabled("phdm2")) {
                List<String> newList = new ArrayList<>(finalList);
                newList.add(1, "dataMsgAdapter"); // Position 1 (after first element)
                finalList = newList;
            }

            // Names not matched below, such as a misspelt or dropped card, fall to the default
            // branch and add nothing.
            for (String item : finalList) {
                switch (item) {
                    case "appsummaryadapter" -> concatAdapter.addAdapter(appSummaryAdapter);
                    
                    case "rootcheckadapter" -> concatAdapter.addAdapter(rootCheckAdapter);

                    case "shizukucheckadapter" -> concatAdapter.addAdapter(shizukuCheckAdapter);

                    // The trial card is left out whenever phtc is enabled, here and in the
                    // fallback order.
                    case "trialadapter" -> {
                        if (!FeatureFlags.isEnabled("phtc")) concatAdapter.addAdapter(trialAdapter);
                    }

                    case "notifpermissionadapter" -> concatAdapter.addAdapter(notifPermissionAdapter);

                    case "dataMsgAdapter" -> concatAdapter.addAdapter(dataMsgAdapter);

                    case "newandupdatedadpater" -> concatAdapter.addAdapter(newAndUpdatedAdapter);

                    // The search card is added only when dpd is enabled; onResume removes
                    // dataMsgAdapter under that same flag.
                    case "searchAdapter" -> {
                        if (FeatureFlags.isEnabled("dpd")) concatAdapter.addAdapter(searchAdapter);
                    }

                    case "insightsAdapter" -> concatAdapter.addAdapter(insightsAdapter);

                    case "storageAdapter" -> concatAdapter.addAdapter(storageAdapter);
                    case "usageAdapter" -> concatAdapter.addAdapter(usageAdapter);
                    case "unusedAppsAdapter" -> concatAdapter.addAdapter(unusedAppsAdapter);
                    case "largeAppsAdapter" -> concatAdapter.addAdapter(largeAppsAdapter);
                    case "permissionsAdapter" -> concatAdapter.addAdapter(permissionsAdapter);
                    case "memoryAdapter" -> concatAdapter.addAdapter(memoryAdapter);
                    case "networkAdapter" -> concatAdapter.addAdapter(networkAdapter);
                    case "recentlyUninstalledAdapter" -> concatAdapter.addAdapter(recentlyUninstalledAdapter);
                    case "apkInstallAdapter" -> concatAdapter.addAdapter(apkInstallAdapter);
                    case "apksAdapter" -> concatAdapter.addAdapter(apksAdapter);
                    case "tagsummaryadapter" -> concatAdapter.addAdapter(tagSummaryAdapter);
                    case "updateAvailableAdapter" -> concatAdapter.addAdapter(updateAvailableAdapter);
                    default -> {
                    }
                }

            }


        } else {
            // Fallback order: summary, trial unless phtc, the root and second check card,
            // notification permission, data message, search when dpd, insights, new and updated,
            // usage, storage, unused, large, permissions, memory, network, recently uninstalled,
            // APK install, APKs, tag summary. Unlike the saved-order path it never adds
            // updateAvailableAdapter.
            concatAdapter = new ConcatAdapter(ConcatAdapter.Config.DEFAULT,
                    new RecyclerView.Adapter[]{appSummaryAdapter}
            );

            if (!FeatureFlags.isEnabled("phtc"))
            concatAdapter.addAdapter(trialAdapter);
            concatAdapter.addAdapter(rootCheckAdapter);
            concatAdapter.addAdapter(shizukuCheckAdapter);
            concatAdapter.addAdapter(notifPermissionAdapter);
            concatAdapter.addAdapter(dataMsgAdapter);
            if (FeatureFlags.isEnabled("dpd")) {
                concatAdapter.addAdapter(searchAdapter);
            }
            concatAdapter.addAdapter(insightsAdapter);
            concatAdapter.addAdapter(newAndUpdatedAdapter);
            concatAdapter.addAdapter(usageAdapter);
            concatAdapter.addAdapter(storageAdapter);
            concatAdapter.addAdapter(unusedAppsAdapter);
            concatAdapter.addAdapter(largeAppsAdapter);
            concatAdapter.addAdapter(permissionsAdapter);
            concatAdapter.addAdapter(memoryAdapter);
            concatAdapter.addAdapter(networkAdapter);
            concatAdapter.addAdapter(recentlyUninstalledAdapter);
            concatAdapter.addAdapter(apkInstallAdapter);
            concatAdapter.addAdapter(apksAdapter);
            concatAdapter.addAdapter(tagSummaryAdapter);

        }

        // Attached only after the cards are chosen; later add or remove calls on the ConcatAdapter
        // update the list in place.
        appUsageRecycler.setAdapter(concatAdapter);

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppStatusViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        AppStatusViewModel appStatusViewModel = (AppStatusViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        // The null check makes this a once-per-ViewModel start: the first view creates the
        // LiveData and submits BackgroundTask kind 13, and later views only observe the value
        // already loaded. The same pattern repeats for several view models below.
        if (appStatusViewModel.liveData == null) {
            appStatusViewModel.liveData = new MutableLiveData<>();
            appStatusViewModel.executor.submit(new BackgroundTask(appStatusViewModel, (byte) 13));
        }
        appStatusViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 24));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(WifiViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        wifiViewModel = (WifiViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        if (wifiViewModel.liveData == null) {
            wifiViewModel.liveData = new MutableLiveData<>();
            wifiViewModel.executor.submit(new ActionCallback(wifiViewModel, (byte) 0));
        }
        // Wifi state drives the swipe spinner through RefreshStateObserver kind 4; the system
        // info, tag, storage and scan status view models below use kinds 0, 1, 2 and 3 on the same
        // spinner.
        wifiViewModel.liveData.observe(getViewLifecycleOwner(), new RefreshStateObserver(this, swipe, (byte) 4));
        wifiViewModel.resultsData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 25));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(SystemInfoViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        SystemInfoViewModel systemInfoViewModel = (SystemInfoViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        if (systemInfoViewModel.liveData == null) {
            systemInfoViewModel.liveData = new MutableLiveData<>();
            systemInfoViewModel.executor.execute(new BackgroundTask2(systemInfoViewModel, (byte) 0));
        }
        systemInfoViewModel.liveData.observe(getViewLifecycleOwner(), new RefreshStateObserver(this, swipe, (byte) 0));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppViewModelBasic.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        basicViewModel = (AppViewModelBasic) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        // The entitlement LiveData for appdash.basic from the app-wide holder becomes a source
        // only when the mediator is first made, since re-adding a source with a new observer
        // throws.
        if (basicViewModel.liveData == null) {
            basicViewModel.liveData = new MediatorLiveData<>();
            Application app = basicViewModel.application;
            LiveData productData = ((MainApp) app).appComponent.holder.entitlement("appdash.basic");
            basicViewModel.liveData.addSource(productData, new SourceObserver(basicViewModel, (byte) 16));
        }
        basicViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 0));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(DataUsageViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        DataUsageViewModel dataUsageViewModel = (DataUsageViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        if (dataUsageViewModel.liveData == null) {
            dataUsageViewModel.liveData = new MutableLiveData<>();
            dataUsageViewModel.executor.submit(new DeferredTask(dataUsageViewModel, (byte) 27));
        }
        dataUsageViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 1));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppTagViewModelX.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        AppTagViewModelX appTagViewModelX = (AppTagViewModelX) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        appTagViewModelX.liveData.observe(getViewLifecycleOwner(), new RefreshStateObserver(this, swipe, (byte) 1));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        usageViewModel = (AppViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        usageViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 2));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(StorageViewModelX.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        storageViewModel = (StorageViewModelX) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        storageViewModel.liveData.observe(getViewLifecycleOwner(), new RefreshStateObserver(this, swipe, (byte) 2));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(DeletePackagesViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        uninstalledViewModel = (DeletePackagesViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        uninstalledViewModel.resultLiveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 3));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppViewModel4.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        tagViewModel = (AppViewModel4) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        tagViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 4));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(StatsViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        appTagViewModel = (StatsViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        appTagViewModel.resultsLiveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 5));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(UsageQuery.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        searchViewModel = (UsageQuery) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        searchViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 6));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(PermissionsCardViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        PermissionsCardViewModel permissionsCardViewModel = (PermissionsCardViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));

        // Rebuilt from string resources on every view creation, outside the null check below, so a
        // recreated view hands the view model freshly resolved labels.
        HashMap<String, String> riskMap = new HashMap<>();
        riskMap.put("HIGH_RISK", requireActivity().getString(R.string.high_risk));
        riskMap.put("MEDIUM_RISK", requireActivity().getString(R.string.medium_risk));
        riskMap.put("LOW_RISK", requireActivity().getString(R.string.low_risk));

        permissionsCardViewModel.riskLabels = riskMap;

        if (permissionsCardViewModel.liveData == null) {
            permissionsCardViewModel.liveData = new MediatorLiveData<>();
            permissionsCardViewModel.liveData.addSource(permissionsCardViewModel.source, new SourceObserver(permissionsCardViewModel, (byte) 2));
        }

        permissionsCardViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 7));


        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppViewModel2.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        permissionViewModel = (AppViewModel2) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        // Same once-per-ViewModel start; onResume submits BackgroundTask kind 9 again on every
        // resume, so this first run is followed by another as soon as the fragment resumes.
        if (permissionViewModel.repository == null) {
            permissionViewModel.repository = new MutableLiveData<>();
            permissionViewModel.config.submit(new BackgroundTask(permissionViewModel, (byte) 9));
        }
        permissionViewModel.repository.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 8));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(ListViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        apkViewModel = (ListViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        apkViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 9));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(StatisticsViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        statsViewModel = (StatisticsViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        statsViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 10));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(AppListAdapterX.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        AppListAdapterX adapterX = (AppListAdapterX) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        adapterX.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 11));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(UsageStatsViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        usageStatsViewModel = (UsageStatsViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        if (usageStatsViewModel.liveData == null) {
            usageStatsViewModel.liveData = new MutableLiveData<>();
            usageStatsViewModel.executor.submit(new DeferredTask(usageStatsViewModel, (byte) 4));
        }
        usageStatsViewModel.liveData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 12));

        store = getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();
        extras = this.getDefaultViewModelCreationExtras();
        provider = new ViewModelProvider(store, factory, extras);
        modelClass = Reflection.getOrCreateKotlinClass(ScanStatusViewModel.class);
        key = modelClass.getQualifiedName();
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        ScanStatusViewModel scanStatusViewModel = (ScanStatusViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(modelClass));
        if (scanStatusViewModel.liveData == null) {
            // This load is started 1500 ms later on the main thread rather than submitted to an
            // executor; the delay applies only to the first view, as the LiveData exists
            // afterwards.
            scanStatusViewModel.liveData = new MutableLiveData<>();
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper).postDelayed(new DeferredTask(scanStatusViewModel, (byte) 3), 1500L);
        }
        scanStatusViewModel.liveData.observe(getViewLifecycleOwner(), new RefreshStateObserver(this, swipe, (byte) 3));

        // All setup above is synchronous, so the spinner turned on earlier goes off here; the
        // RefreshStateObserver instances hold the same spinner as their data arrives.
        swipe.setRefreshing(false);

        exploreViewModel.summaryData.observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 13));

        ApplicationInfo applicationInfo = requireActivity().getApplicationInfo();
        Spannable.Factory spannableFactory = Tools.spannableFactory;
        // When the app's ApplicationInfo carries FLAG_DEBUGGABLE, the activity shows its dialog
        // with id 0 and finishes.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Activity act = requireActivity();
            act.showDialog(0);
            act.finish();
        }

    }

    /** The window this screen draws in: a transparent status bar, as the other tabs set. */
    public final void initWindow() {
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(android.R.color.transparent));
    }

    /**
     * Only exportTagName is saved, under tagname; onCreate reads it back so a 314 result arriving
     * after recreation still knows which tag to export.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("tagname", exportTagName);
    }

    /**
     * The base class handles the event first; then showBackupDialog opens the backup flow for the
     * tag.
     */
    @Override
    public final void onBackupTag(int count, String tag) {
        super.onBackupTag(count, tag);
        showBackupDialog(tag);
    }

    /**
     * Calls the base onBackupTag with the same arguments, then opens the tag apps flow of
     * showTagAppsDialog with the count.
     */
    @Override
    public final void onTagAppsChanged(int count, String tag) {
        super.onBackupTag(count, tag);
        showTagAppsDialog(count, tag);
    }

    /**
     * Deleting a tag is two-step: AppInfoTask kind 12 goes to the tag view model at once, and the
     * database rows are removed only when the snackbar closes without its undo action.
     */
    @Override
    public final void onWarningShown(String tag) {

        AppViewModel4 viewModel = tagViewModel;
        viewModel.executor.submit(new AppInfoTask(viewModel, tag, (byte) 12));

        Snackbar appDeletedSnack = Snackbar
                .make(requireActivity().findViewById(android.R.id.content), tag + " " + requireActivity().getString(R.string.tag_deleted), 0);

        appDeletedSnack.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
        // Undo is DispatchClickListener kind 26, handled in onDispatchClick; pressing it closes
        // the snackbar with DISMISS_EVENT_ACTION, so the deletion below is skipped.
        appDeletedSnack.setAction(R.string.undo, new DispatchClickListener(this, tag, (byte) 26));

        HandlerBinding binding = new HandlerBinding(this, tag, (byte) 0);
        // The binding is attached before show: once the snackbar goes without undo, the tag is
        // removed for good.
        appDeletedSnack.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Every other close event, such as timeout, swipe or replacement by another
                // snackbar, counts as confirmation.
                if (event != DISMISS_EVENT_ACTION) {
                    viewModel.executor.submit(() -> {
                        // crossRefs rows go first because their subquery finds the tag id by name
                        // in tagdata; removing the tagdata row first would leave those rows with
                        // nothing to match. Both writes run on the view model's executor, off the
                        // main thread.
                        runTagSql(viewModel.repository, "DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)", binding.name);
                        runTagSql(viewModel.repository, "DELETE FROM tagdata WHERE name = ?", binding.name);
                    });
                }
            }
        });
        appDeletedSnack.show();
    }

    @Override
    public final void onHintShown(String key) {

        // Tools builds the wipe data dialog around TaskDispatcher2 kind 9 carrying the key.
        alertDialog = Tools.createWipeDataDialog(requireActivity(), new TaskDispatcher2(this, key, (byte) 9), 1);
        if (this.isAdded() && !isStateSaved())
            alertDialog.show();
    }

    /**
     * Same flow as onTagAppsChanged, without the base class call.
     */
    @Override
    public final void onProgressUpdate(int count, String tag) {
        showTagAppsDialog(count, tag);
    }

    /**
     * First match wins: pbl unset does nothing; count 0 shows the no_apps_with_tag notice; scoped
     * backup mode opens BackupDialog.createWithMode with true when a backup folder exists, else
     * the folder dialog; a null tag stops; no network shows a check-network notice; wifi off shows
     * a warning with a restore-anyway button; pr enabled observes the tag query with
     * ExploreActionHandler kind 21. Otherwise nothing happens.
     */
    public final void showTagAppsDialog(int count, String tag) {

        if (FeatureFlags.isSet("pbl")) {
            if (count == 0) {
                AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                builder.params.message = requireActivity().getString(R.string.no_apps_with_tag);
                alertDialog = builder.create();
                if (this.isAdded() && !isStateSaved())
                    alertDialog.show();

            } else if (NetworkUtils.isScopedBackupMode()) {
                if (NetworkUtils.hasBackupFolder(requireContext())) {
                    activeBackupDialog = BackupDialog.createWithMode(this, tag, count, true);
                    try {
                        // DialogFragment.show commits a fragment transaction, which throws
                        // IllegalStateException after the state is saved; the show is then dropped
                        // without notice.
                        activeBackupDialog.show(getParentFragmentManager(), activeBackupDialog.tag);
                    } catch (IllegalStateException ignored) {
                    }
                } else {
                    alertDialog = BackupFolderDialog.create((Activity) activityRef.get());
                    if (this.isAdded() && !isStateSaved())
                        alertDialog.show();
                }

            } else {


                if (tag != null) {

                    if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                        // The message is the primary backup location string with
                        // PackageUtils.getPreferredBackend's value on the next line; the icon
                        // follows the dark theme check.
                        String backupLocation = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int iconId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                        builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                        AlertParams params = builder.params;
                        params.title = requireActivity().getString(R.string.check_network);
                        params.iconId = iconId;
                        params.message = backupLocation;
                        alertDialog = builder.create();
                        if (this.isAdded() && !isStateSaved()) {
                            alertDialog.show();
                        }

                    } else if (NetworkUtils.isWifiDisconnected(requireContext())) {
                        String backupLocation = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int iconId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                        // Restore anyway goes to TagActionListener kind 1, which onTagAction turns
                        // into the same tag query and kind 21 observer as the pr branch, without
                        // checking pr.
                        builder.setNeutralButton(requireActivity().getString(R.string.restore_anyway), new TagActionListener(this, tag, (byte) 1));
                        builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                        AlertParams params = builder.params;
                        params.title = requireActivity().getString(R.string.wifi_not_connected);
                        params.iconId = iconId;
                        params.message = backupLocation;
                        alertDialog = builder.create();
                        if (this.isAdded() && !isStateSaved()) {
                            alertDialog.show();
                        }
                    } else if (FeatureFlags.isEnabled("pr")) {
                        // Observed with the view lifecycle owner, so each call adds its own
                        // observer, which lasts until the view goes away.
                        exploreViewModel.queryTag(tag).observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 21));

                    }
                }
            }

        }

    }

    /**
     * Backup counterpart of showTagAppsDialog with the same checks in the same order. With pbl
     * unset it asks for a backup directory instead of doing nothing, its wifi warning offers only
     * cancel, and once the network checks pass it starts the backup itself.
     */
    @Override
    public final void onStatusChanged(int status, String tag) {

        if (FeatureFlags.isSet("pbl")) {
            if (status == 0) {
                AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                builder.params.message = requireActivity().getString(R.string.no_apps_with_tag);
                alertDialog = builder.create();
                if (this.isAdded() && !isStateSaved())
                    alertDialog.show();

            } else {

                if (NetworkUtils.isScopedBackupMode()) {

                    if (NetworkUtils.hasBackupFolder(requireContext())) {
                        // Last argument false, where showTagAppsDialog passes true.
                        activeBackupDialog = BackupDialog.createWithMode(this, tag, status, false);
                        try {
                            activeBackupDialog.show(getParentFragmentManager(), activeBackupDialog.tag);
                        } catch (IllegalStateException ignored) {
                        }
                    } else {
                        // Unlike the other folder dialog branches, any exception from creating or
                        // showing it is caught and ignored here.
                        try {
                            alertDialog = BackupFolderDialog.create((Activity) activityRef.get());
                            if (this.isAdded() && !isStateSaved()) {
                                alertDialog.show();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {

                    if (tag != null) {

                        if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                            String backupLocation = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                            int iconId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

                            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                            builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                            AlertParams params = builder.params;
                            params.title = requireActivity().getString(R.string.check_network);
                            params.iconId = iconId;
                            params.message = backupLocation;
                            alertDialog = builder.create();
                            if (this.isAdded() && !isStateSaved()) {
                                alertDialog.show();
                            }

                        } else if (NetworkUtils.isWifiDisconnected(requireContext())) {
                            String backupLocation = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                            int iconId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

                            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                            builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                            AlertParams params = builder.params;
                            params.title = requireActivity().getString(R.string.wifi_not_connected);
                            params.iconId = iconId;
                            params.message = backupLocation;
                            alertDialog = builder.create();
                            if (this.isAdded() && !isStateSaved()) {
                                alertDialog.show();
                            }

                        } else {
                            // With pr enabled the tag query goes to ExploreActionHandler kind 20.
                            // Otherwise a status of 1 starts OperationTask kind 11 at once and any
                            // other status asks first. Example: status 5 shows
                            // backup_dialog_msg_tag formatted with 5 and the tag, and OK reaches
                            // onTagAction kind 0, which submits that same OperationTask kind 11.
                            if (FeatureFlags.isEnabled("pr")) {
                                exploreViewModel.queryTag(tag).observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 20));
                            } else {
                                if (status == 1) {
                                    ExploreViewModel viewModel = exploreViewModel;
                                    viewModel.executor.submit(new OperationTask(viewModel, tag, (byte) 11));
                                } else {

                                    String msg = requireActivity().getString(R.string.backup_dialog_msg_tag, status, tag);
                                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                                    builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
                                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), new TagActionListener(this, tag, (byte) 0));
                                    builder.params.message = msg;
                                    alertDialog = builder.create();
                                    if (this.isAdded() && !isStateSaved())
                                        alertDialog.show();

                                }
                            }
                        }
                    }
                }
            }

        } else {

            // pbl unset: a dialog with a theme-dependent folder icon asks for a backup directory,
            // its button being ClickActionListener2 kind 0. In this class pbl is set in
            // onActivityResult for request 329.
            Drawable drawable_icon = Tools.isDarkTheme(requireActivity())
                    ? requireActivity().getDrawable(R.drawable.ic_action_folder_dark)
                    : requireActivity().getDrawable(R.drawable.ic_action_folder);

            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = builder.params;
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new ClickActionListener2(this, (byte) 0));
            params.title = requireActivity().getString(R.string.set_backupdir_msg);
            params.icon = drawable_icon;
            params.message = requireActivity().getString(R.string.set_backupdir_hint);
            alertDialog = builder.create();
            if (this.isAdded() && !isStateSaved())
                alertDialog.show();
        }

    }

    @Override
    public final void onSubtitleChanged(String label) {
        // These string callbacks each hand their value to OperationTask on the explore view
        // model's executor and differ only in kind: 10 here, 9 for onTitleChanged, 7 for
        // onDetailShown, 6 for onMessageShown, 8 for onErrorShown.
        exploreViewModel.executor.submit(new OperationTask(exploreViewModel, label, (byte) 10));
    }

    @Override
    public final void onTitleChanged(String tag) {
        exploreViewModel.executor.submit(new OperationTask(exploreViewModel, tag, (byte) 9));
    }

    @Override
    public final void onDetailShown(String tag) {
        exploreViewModel.executor.submit(new OperationTask(exploreViewModel, tag, (byte) 7));
    }

    /**
     * Single-item backup flow with the onStatusChanged gates minus the count check: scoped mode
     * opens BackupDialog.create or the folder dialog, a null tag stops, the network checks follow,
     * pr opens a ListDialogFragment, and otherwise OperationTask kind 3 runs. Everything sits in a
     * try that prints and swallows any exception, so requireContext or requireActivity throwing on
     * a detached fragment just ends the call.
     */
    public final void showBackupDialog(String tag) {
        try {
            if (FeatureFlags.isSet("pbl")) {
                if (NetworkUtils.isScopedBackupMode()) {
                    if (NetworkUtils.hasBackupFolder(requireContext())) {

                        activeBackupDialog = BackupDialog.create(this, tag);
                        try {
                            activeBackupDialog.show(getParentFragmentManager(), activeBackupDialog.tag);

                        } catch (IllegalStateException ignored) {

                        }

                    } else {
                        alertDialog = BackupFolderDialog.create((Activity) activityRef.get());
                        if (this.isAdded() && !isStateSaved()) {
                            alertDialog.show();
                        }
                    }

                } else if (tag != null) {

                    if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                        String backupLocation = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int iconId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                        builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                        AlertParams params = builder.params;
                        params.title = requireActivity().getString(R.string.check_network);
                        params.iconId = iconId;
                        params.message = backupLocation;
                        alertDialog = builder.create();
                        if (this.isAdded() && !isStateSaved()) {
                            alertDialog.show();
                        }

                    } else if (NetworkUtils.isWifiDisconnected(requireContext())) {
                        String backupLocation = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int iconId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                        builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                        AlertParams params = builder.params;
                        params.title = requireActivity().getString(R.string.wifi_not_connected);
                        params.iconId = iconId;
                        params.message = backupLocation;
                        alertDialog = builder.create();
                        if (this.isAdded() && !isStateSaved()) {
                            alertDialog.show();
                        }
                    } else if (FeatureFlags.isEnabled("pr")) {

                        ArrayList<String> tagList = new ArrayList<>();
                        tagList.add(tag);
                        // The list holds the single tag; this dialog is shown as TAG on the
                        // activity's fragment manager, not the parent fragment manager
                        // BackupDialog uses.
                        ListDialogFragment listDialog = ListDialogFragment.newInstance(tagList);
                        try {
                            listDialog.show(requireActivity().getSupportFragmentManager(), "TAG");

                        } catch (IllegalStateException ignored) {

                        }

                    } else {

                        ExploreViewModel viewModel = exploreViewModel;
                        viewModel.executor.submit(new OperationTask(viewModel, tag, (byte) 3));
                    }

                }

            } else {
                Drawable drawable = Tools.isDarkTheme(requireActivity())
                        ? requireActivity().getDrawable(R.drawable.ic_action_folder_dark)
                        : requireActivity().getDrawable(R.drawable.ic_action_folder);
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                AlertParams params = builder.params;
                // ClickActionListener2 kind 1 here, where onStatusChanged uses kind 0.
                builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new ClickActionListener2(this, (byte) 1));
                params.title = requireActivity().getString(R.string.set_backupdir_msg);
                params.icon = drawable;
                params.message = requireActivity().getString(R.string.set_backupdir_hint);
                alertDialog = builder.create();
                if (this.isAdded() && !isStateSaved())
                    alertDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon is whatever AppUtilityHelper.getCachedDrawable returns for the package. Confirming
     * passes the package name to onTagAction with kind 4, which falls to its default branch,
     * OperationTask kind 5.
     */
    @Override
    public final void showDeleteDialog(String packageName, String label) {

        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setPositiveButton(requireActivity().getString(R.string.delete), new TagActionListener(this, packageName, (byte) 4));
        builder.setNegativeButton(android.R.string.cancel);

        Drawable drawable = AppUtilityHelper.getCachedDrawable(packageName);
        AlertParams params = builder.params;
        params.icon = drawable;
        params.title = getString(R.string.delete_appname, label);
        builder.setMessage(R.string.delete_app_msg);
        alertDialog = builder.create();
        if (this.isAdded() && !isStateSaved())
            alertDialog.show();
    }

    @Override
    public final void onMessageShown(String value) {
        exploreViewModel.executor.submit(new OperationTask(exploreViewModel, value, (byte) 6));
    }

    @Override
    public final void onErrorShown(String errorText) {

        exploreViewModel.executor.submit(new OperationTask(exploreViewModel, errorText, (byte) 8));
    }

    /**
     * Dismisses the bottom sheets so none remain over a stopped screen and drops their references;
     * the unregister matches the registration made in every onResume.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (backupDialog != null) {
            backupDialog.dismiss();
            backupDialog = null;
        }

        if (restoreDialog != null) {
            restoreDialog.dismiss();
            restoreDialog = null;
        }

        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver);
        }

    }

    /**
     * Drops the adapter list and the explore view model, which later callbacks check for null, and
     * removes the window listener on API 30 and later. The ViewModels themselves live on in the
     * fragment's store.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (concatAdapter != null) {
            concatAdapter = null;
        }
        if (exploreViewModel != null) {
            exploreViewModel = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCallbacks.unregister(accessListener);
        }
    }

    /**
     * Usage stats access cannot be requested at runtime, so that case opens the usage access
     * settings screen, first scoped to this package and, when no activity handles that, the
     * general screen without history, in a new task, kept out of recents. Notification permission
     * uses request code 324 and any other permission 321; onRequestPermissionsResult branches on
     * those codes.
     */
    public final void requestPermission(String permission) {

        if (permission.equals(Manifest.permission.PACKAGE_USAGE_STATS)) {
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + requireContext().getPackageName()));
                // Request code 111 has no branch in onActivityResult; the return is noticed in
                // onResume through usagePermissionPending instead.
                startActivityForResult(intent, 111);
                UsageAccessHelper usageAccessHelper = new UsageAccessHelper(requireActivity());
                usageAccessHelper.openSettings();

            } catch (ActivityNotFoundException e) {

                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(intent, 111);

                UsageAccessHelper usageAccessHelper = new UsageAccessHelper(requireActivity());
                usageAccessHelper.openSettings();

            }
            // Set after either path so onResume checks for access when the user comes back.
            usagePermissionPending = true;
        } else if (permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissions(new String[]{permission}, 324);

        } else {
            requestPermissions(new String[]{permission}, 321);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 321) {
            // grantResults can be empty when the request is interrupted, hence the length check
            // before reading index 0.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                UsageStatsViewModel viewModel = usageStatsViewModel;
                // Granted: reruns DeferredTask kind 4, the same load usageStatsViewModel started
                // on the first view.
                viewModel.executor.submit(new DeferredTask(viewModel, (byte) 4));

            } else {

                Toast.makeText(requireActivity(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 324) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(requireActivity(), R.string.permission_denied, Toast.LENGTH_SHORT).show();

            }
            // Whatever the answer, the notification card leaves the list for this view. When phnc
            // was not set it is set to false; when it was already set it is set to true.
            if (concatAdapter != null) {

                concatAdapter.removeAdapter(notifPermissionAdapter);
                if (!FeatureFlags.isSet("phnc")) {
                    FeatureFlags.setFlag("phnc", false);

                } else {
                    FeatureFlags.setFlag("phnc", true);
                }
            }

        }

    }


    /**
     * Runs on every return to the screen: completes a pending usage access grant, drops cards that
     * feature flags now exclude, reloads usage, storage, uninstalled and permission data, and
     * registers the refresh receiver that onStop removes.
     */
    @Override
    public final void onResume() {

        super.onResume();

        if (usagePermissionPending) {
            // With access now granted, the stats, usage, APK and statistics loads rerun and the
            // flag is cleared; without it the flag stays set so the next resume checks again.
            if (Tools.hasUsageStatsAccess(requireContext())) {
                appTagViewModel.appRepository.submit(new BackgroundTask2(appTagViewModel, (byte) 13));

                try {
                    // Any exception from reading the value, the cast or the submit is swallowed,
                    // leaving the usage card as it was.
                    List appsList = (List) usageViewModel.repository.getValue();
                    usageViewModel.appState.submit(new AppInfoTask(usageViewModel, appsList, (byte) 6));
                } catch (Exception ignored) {
                }
                apkViewModel.executor.submit(new BackgroundTask2(apkViewModel, (byte) 12));

                statsViewModel.repository.refresh();
                usagePermissionPending = false;
            }
        }

        if (concatAdapter != null) {

            // ConcatAdapter.removeAdapter returns false for an adapter not in the list, so
            // repeating these removals on every resume changes nothing after the first.
            if (FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("phr"))
                concatAdapter.removeAdapter(rootCheckAdapter);
            if (FeatureFlags.isEnabled("ps") || FeatureFlags.isEnabled("phs"))
                concatAdapter.removeAdapter(shizukuCheckAdapter);
            if (FeatureFlags.isEnabled("dpd"))
                concatAdapter.removeAdapter(dataMsgAdapter);

        }

        try {
            List appsList = (List) usageViewModel.repository.getValue();
            usageViewModel.appState.submit(new AppInfoTask(usageViewModel, appsList, (byte) 6));
        } catch (Exception ignored) {
        }

        // Storage data is recomputed only once AppInfoRepository holds a list; before its first
        // value nothing is submitted.
        AppInfoRepository repository = AppInfoRepository.getInstance(storageViewModel.application);
        List<ApplicationInfo> list = (List<ApplicationInfo>) repository.getValue();
        if (list != null) {
            storageViewModel.executor.submit(new TaskDispatcher2(list, storageViewModel, (byte) 23));
        }

        AppInfoRepository uninstalledRepository = AppInfoRepository.getInstance(uninstalledViewModel.getApplication());
        List<ApplicationInfo> uninstalledList = (List<ApplicationInfo>) uninstalledRepository.getValue();
        // Receives the repository's current value as it is.
        uninstalledViewModel.deletePackages(uninstalledList);

        permissionViewModel.config.submit(new BackgroundTask(permissionViewModel, (byte) 9));

        IntentFilter filter = new IntentFilter("REFRESH_EXPLORE");
        filter.addAction("REFRESH_TAGS");
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, filter);

    }

    @Override
    public final void onAppLongClick(ApplicationInfo app) {
        // A long press feeds the package name into showBackupDialog as its tag argument.
        showBackupDialog(app.packageName);
    }

    @Override
    public final void uninstallApp(ApplicationInfo app) {
        // TaskDispatcher2 kind 10 gets the app on the explore view model's executor; no
        // confirmation is asked here.
        exploreViewModel.executor.submit(new TaskDispatcher2(exploreViewModel, app, (byte) 10));
    }

    /**
     * Navigates only from the explore destination, which owns this action id; NavController throws
     * IllegalArgumentException for an action the current destination does not know, as after a
     * double tap has already left. Both navigation exceptions are swallowed.
     */
    public final void navigateToUsage() {
        if (isAdded() && getView() != null) {
            try {
                NavController navRouter = NavigationHelper.findNavController(ExploreFragment.this);
                NavDestination currentDestination = navRouter.getCurrentDestination();

                if (currentDestination != null && currentDestination.getId() == R.id.explore) {
                    navRouter.navigate(R.id.action_explore_to_usageFragment, null, null, null);
                }
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                // Navigation not available, safe to ignore
            }
        }
    }

    /**
     * With usage access the unused apps screen opens. Without it a confirmation names the count.
     * Example: 3 apps give the uninstall string, ' 3 ', unused_apps in lower case and '?'; exactly
     * 1 uses unused_app instead. Confirming passes the same list to UninstallListener kind 6.
     */
    public final void confirmUninstallUnused(List appListSnapshot) {

        if (Tools.hasUsageStatsAccess(requireContext())) {
            try {
                if (isAdded() && getView() != null) {
                    NavController nav = NavigationHelper.findNavController(ExploreFragment.this);
                    nav.navigate(R.id.action_explore_to_unusedAppsFragment2, null, null, null);
                }
            } catch (Exception ignored) {
            }
        } else {

            String items = requireActivity().getString(R.string.uninstall) + " " + appListSnapshot.size() + " ";
            if (appListSnapshot.size() == 1) {
                items += requireActivity().getString(R.string.unused_app).toLowerCase();
            } else
                items += requireActivity().getString(R.string.unused_apps).toLowerCase();
            items += "?";

            AlertDialogBuilder alertBuilder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = alertBuilder.params;
            params.iconId = R.mipmap.ic_launcher;
            alertBuilder.setTitle(R.string.app_name);
            alertBuilder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
            alertBuilder.setPositiveButton(requireActivity().getString(R.string.uninstall), new UninstallListener(this, appListSnapshot, (byte) 6));

            params.message = items;
            alertDialog = alertBuilder.create();
            if (this.isAdded() && !isStateSaved())
                alertDialog.show();

        }

    }

    /**
     * Null arguments are left out of the bundle rather than stored; any failure, navigation
     * included, is swallowed.
     */
    public final void openAppsWithPermission(String permission, HashMap map) {

        try {
            Bundle args = new Bundle();
            if (permission != null)
                args.putString("title", permission);
            if (map != null)
                args.putSerializable("appPermissionMap", map);

            if (isAdded() && getView() != null) {
                NavController nav = NavigationHelper.findNavController(ExploreFragment.this);
                nav.navigate(R.id.action_explore_to_appsFragment, args, null, null);
            }
        } catch (Exception ignored) {
        }
    }

    public final void restartDialog() {

        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        // OK goes to ClickActionListener2 kind 2; cancel only closes.
        builder.setPositiveButton(requireActivity().getString(android.R.string.ok), new ClickActionListener2(this, (byte) 2));
        builder.params.message = requireActivity().getString(R.string.restart_msg);
        alertDialog = builder.create();
        if (this.isAdded() && !isStateSaved())
            alertDialog.show();
    }

    /**
     * Tries the system settings app's storage screen by explicit component; when that start fails,
     * for example because this device has no such component, it falls back to
     * ACTION_INTERNAL_STORAGE_SETTINGS.
     */
    public final void openStorageSettings() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$StorageSettingsActivity");
            intent.setComponent(cn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        }
    }

    /**
     * Count 1 takes the singular app string and every other count, 0 included, the plural.
     * Example: 4 gives clear, ' 4 ', apps in lower case, then from_this_tag. Confirming is
     * TagActionListener kind 3, which removes only the tag's crossRefs rows and keeps the tag
     * itself.
     */
    @Override
    public final void onItemUpdated(int count, String tag) {
        String items = requireActivity().getString(R.string.clear) + " " + count + " ";
        if (count == 1) {
            items += requireActivity().getString(R.string.app).toLowerCase();
        } else
            items += requireActivity().getString(R.string.apps).toLowerCase();
        items += " " + requireActivity().getString(R.string.from_this_tag);
        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        builder.setPositiveButton(requireActivity().getString(R.string.clear), new TagActionListener(this, tag, (byte) 3));
        builder.params.message = items;
        alertDialog = builder.create();
        if (this.isAdded() && !isStateSaved())
            alertDialog.show();
    }

    /**
     * Same singular rule as onItemUpdated. Confirming uninstalls the tag's apps.
     */
    @Override
    public final void onCountChanged(int count, String tag) {
        // Example: 2 gives uninstall, ' 2 ', apps in lower case and '?'; OK reaches onTagAction
        // kind 2.
        String items = requireActivity().getString(R.string.uninstall) + " " + count + " ";
        if (count == 1) {
            items += requireActivity().getString(R.string.app).toLowerCase();
        } else
            items += requireActivity().getString(R.string.apps).toLowerCase();
        items += "?";

        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        builder.setPositiveButton(requireActivity().getString(R.string.uninstall), new TagActionListener(this, tag, (byte) 2));
        builder.params.message = items;
        alertDialog = builder.create();
        if (this.isAdded() && !isStateSaved())
            alertDialog.show();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Folder picked for backups: the persistable read and write grant keeps the URI usable
        // after the app restarts; the URI string is stored under pbdsfs and pbl becomes FOLDER,
        // which the backup flows check.
        if (requestCode == 329 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                requireContext().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                FeatureFlags.putString("pbdsfs", data.getData().toString());
                FeatureFlags.putString("pbl", "FOLDER");
            }
        } else if (requestCode == 314) {

            // Only an OK result carrying a document URI starts ExportJob kind 17; a cancelled
            // picker does nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                ExploreViewModel viewModel = exploreViewModel;
                // Uses exportTagName, which onLabelChanged set before launching and
                // onSaveInstanceState keeps across recreation.
                viewModel.executor.submit(new ExportJob(viewModel, exportTagName, data.getData(), (byte) 17));
            }
        } else if (requestCode == 322) {

            // Request 322 reloads the APK list whatever the result code.
            apkViewModel.executor.submit(new BackgroundTask2(apkViewModel, (byte) 12));
        } else if (requestCode == 323 && resultCode == Activity.RESULT_OK) {

            Bundle args = new Bundle();
            // The returned intent, when present, travels to the detail screen as apkIntent.
            if (data != null)
                args.putParcelable("apkIntent", data);
            try {

                if (isAdded() && getView() != null) {
                    NavController nav = NavigationHelper.findNavController(ExploreFragment.this);
                    nav.navigate(R.id.action_explore_to_apkDetailFragment, args, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The tag is stored before launching because only the request code comes back with the result.
     * Example: name Games suggests the file AppDash_games.html. When no app handles
     * ACTION_CREATE_DOCUMENT nothing happens and exportTagName stays set.
     */
    @Override
    public final void onLabelChanged(String name) {
        exportTagName = name;
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_TITLE, "AppDash_" + name.toLowerCase() + ".html");
            intent.setType("text/html");
            startActivityForResult(intent, 314);
        } catch (ActivityNotFoundException ignored) {
        }


    }

    /**
     * pat on: it is switched off at once, a snackbar with duration -1, Snackbar.LENGTH_SHORT,
     * appears above the bottom navigation, and the tags reload. pat off: an explanation dialog
     * asks first, and ClickActionListener2 kind 4 handles its enable button.
     */
    public final void toggleAutoTagging() {

        if (FeatureFlags.isEnabled("pat")) {
            FeatureFlags.setFlag("pat", false);
            Snackbar autoSnack = Snackbar
                    .make(requireActivity().findViewById(android.R.id.content), getString(R.string.autotag_disabled), -1);

            autoSnack.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
            autoSnack.show();
            tagViewModel.refresh();
        } else {

            String msg = requireActivity().getString(R.string.auto_tag_description) + "\n\n" + requireActivity().getString(R.string.auto_tag_message);
            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            builder.setPositiveButton(requireActivity().getString(R.string.enable), new ClickActionListener2(this, (byte) 4));
            builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
            AlertParams params = builder.params;
            params.title = requireActivity().getString(R.string.auto_tag_apps);
            params.message = msg;

            alertDialog = builder.create();
            if (this.isAdded() && !isStateSaved()) {
                alertDialog.show();
            }
        }

    }

    /**
     * Decides when to publish the trial card. With the billing manager's counter at or below zero
     * and no refresh pending, or once its deadline has passed, a kind 15 LoadResult goes straight
     * into basicViewModel, titled with pendingLabel when set. Otherwise a retry is posted after
     * the remaining wait, capped at 300 ms. Example: 1200 ms left gives a 300 ms delay; 120 ms
     * left gives 120 ms.
     */
    public final void scheduleRefresh() {

        // requireActivity below would throw on a detached fragment, so the call ends first.
        if (!isAdded()) return;

        BillingManager billingManager = (BillingManager) ((MainApp) requireActivity().getApplication()).appComponent.holder.manager;

        long deferUntil;
        if (billingManager.counter.get() <= 0 && !billingManager.refreshPending) {
            deferUntil = 0L;
        } else {
            // Remaining wait on the elapsed-realtime clock, clamped at zero so a passed deadline
            // counts as no wait.
            deferUntil = Math.max(0L, billingManager.deferUntilMillis - SystemClock.elapsedRealtime());
        }

        if (deferUntil <= 0L) {
            refreshScheduled = false;

            AppViewModelBasic viewModel = basicViewModel;
            Application app = viewModel.application;
            long install = Tools.getInstallAgeMillis(app);

            List<ApplicationInfo> apps = new ArrayList<>();
            // The trial card (view kind 15) with the install age as its time. The apps list
            // starts empty here and is filled elsewhere.
            LoadResult result = new LoadResult(15, (ArrayList) apps, 0L, install, 15);

            String label = viewModel.pendingLabel;
            if (label != null) {
                result.title = label;
            }

            // setValue is a main-thread call; the posted retry also runs on the main thread,
            // through the view's handler.
            viewModel.liveData.setValue(result);
            return;
        }

        // Only one retry is queued at a time; refreshScheduled stays true until a call finds no
        // wait left.
        if (!refreshScheduled) {
            refreshScheduled = true;

            long delay = Math.min(deferUntil, 300L);

            // ActionCallback kind 1, which runAction turns back into scheduleRefresh.
            trialButton.postDelayed(new ActionCallback(this, (byte) 1), delay);
        }
    }

    /**
     * A query equal to the current one is ignored, so repeated text events start no duplicate
     * search; the stored query must be non-null, as equals is called on it. Example: current cam,
     * new came stores came and submits BackgroundTask kind 10.
     */
    public final void updateSearchQuery(String query) {
        if (isAdded()) {
            UsageQuery viewModel = searchViewModel;
            if (!viewModel.query.equals(query)) {
                viewModel.query = query;
                viewModel.executor.submit(new BackgroundTask(viewModel, (byte) 10));
            }
        }
    }

    /**
     * Same change check as updateSearchQuery, on sortKey; it reruns BackgroundTask2 kind 13, the
     * task onResume also runs after usage access is granted.
     */
    public final void updateStatsFilter(String filter) {
        if (isAdded()) {
            StatsViewModel viewModel = appTagViewModel;
            if (!viewModel.sortKey.equals(filter)) {
                viewModel.sortKey = filter;
                viewModel.appRepository.submit(new BackgroundTask2(viewModel, (byte) 13));
            }
        }
    }

    public final void runExport(String packageName, String label, boolean reminder) {

        // reminder true runs ExploreTask kind 2 on the app-wide thread pool with no UI; false
        // opens the options bottom sheet, kept in backupDialog so onStop can dismiss it.
        if (reminder) {
            MainApp.threadPool.submit(new ExploreTask(this, packageName, label, (byte) 2));
        } else {
            backupDialog = AppOptionsBottomSheet.newInstance(this, packageName, label, false);
            backupDialog.show(getParentFragmentManager(), backupDialog.getTag());
        }

    }

    /**
     * The toolbar: 0 the settings icon opens the settings tab, 1 the gear opens the explore
     * settings dialog (card order), 2 the trial button and 3 the purchased icon open the paywall.
     */
    @Override
    public final void onTaggedClick(byte kind, View view) {
        switch (kind) {
            case 0:
                NavigationHelper.findNavController(this).navigate(R.id.action_explore_to_settingsFragment, null, null, null);
                break;
            case 1: {
                ExploreSettingsDialogFragment dialog = new ExploreSettingsDialogFragment();
                dialog.exploreFragment = this;
                dialog.show(getParentFragmentManager(), "explore_settings");
                break;
            }
            // Kinds 2 and 3, and any other kind, land here.
            default:
                startActivity(new Intent(requireActivity(), PaywallActivity.class));
                break;
        }
    }

    /**
     * The tag dialogs' confirmations: 0 backs up the tag's apps, 1 restores them although wifi is
     * off, 2 uninstalls them (the uninstall flow of ExploreActionHandler kind 17), 3 takes every app
     * off the tag, 4 removes the app (a package name) from the app list.
     */
    @Override
    public final void onTagAction(byte kind, String tag) {
        // Read once into a local so the lambdas below keep this instance even if onDestroyView
        // clears the field later; a null field means the view is gone and the action is dropped.
        ExploreViewModel viewModel = exploreViewModel;
        if (viewModel == null) {
            return;
        }
        switch (kind) {
            case 0:
                viewModel.executor.submit(new OperationTask(viewModel, tag, (byte) 11));
                break;
            case 1:
                viewModel.queryTag(tag).observe(getViewLifecycleOwner(), new ExploreActionHandler(this, (byte) 21));
                break;
            case 2:
                // Runs on the executor, so the result goes out with postValue, which any thread
                // may call; the reply reaches the kind 17 observer set in onViewCreated.
                viewModel.executor.submit(() -> viewModel.hintData.postValue(viewModel.repository.getStringArray(tag)));
                break;
            case 3:
                // Only the links are deleted; the tagdata row stays, so the tag remains with no
                // apps.
                viewModel.executor.submit(() -> runTagSql(viewModel.repository, "DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)", tag));
                break;
            default:
                viewModel.executor.submit(new OperationTask(viewModel, tag, (byte) 5));
                break;
        }
    }

    /** Runs one write with the tag name as its parameter on the tag database. */
    public static void runTagSql(unnamed.AppRepository2 repository, String sql, String tag) {
        // The tag is a bound argument, so names containing quotes or other SQL characters need no
        // escaping. Any failure is printed and swallowed, so callers get no signal of it.
        try {
            ((AppDataDao) repository.delegate).database.getOpenHelper().getWritableDatabase().execSQL(sql, new Object[]{tag});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deferred actions: 1 retries scheduleRefresh. */
    @Override
    public final void runAction(byte kind) {
        if (kind == 1) {
            scheduleRefresh();
        }
    }

    /** Snackbar actions: 26 undoes a tag deletion (value is the tag name). */
    @Override
    public final void onDispatchClick(byte kind, Object value, View view) {
        // Taking the value out of tagViewModel.list and refreshing rebuilds the tag card; the
        // snackbar then closes with DISMISS_EVENT_ACTION, which keeps onWarningShown from deleting
        // the rows.
        if (kind == 26 && tagViewModel != null) {
            tagViewModel.list.remove(value);
            tagViewModel.refresh();
        }
    }

    /** Kind 5: "REFRESH_TAGS" reloads the tag card, "REFRESH_EXPLORE" every card. */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        if (!isAdded() || intent == null) {
            return;
        }
        // The filter in onResume admits only REFRESH_TAGS and REFRESH_EXPLORE, and every action
        // other than REFRESH_TAGS takes the full refresh.
        if ("REFRESH_TAGS".equals(intent.getAction())) {
            tagViewModel.refresh();
        } else {
            new ExploreRefreshHandler(this).onRefresh();
        }
    }

    /** Kind 25, the "open" action of the "saved" snackbar: shows the saved HTML page in another app. */
    @Override
    public final void onScreenAction(byte kind, Object subject) {
        if (kind == 25 && subject instanceof Uri) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType((Uri) subject, "text/html");
                // The read grant lets the viewing app open the content URI; when no viewer exists
                // a toast appears instead.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
