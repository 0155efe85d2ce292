package flar2.appdashboard.backups.BackupFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActionCallback;
import unnamed.ActionItem;
import unnamed.ActionMenuUtils;
import unnamed.AlertBuilder;
import unnamed.AlertParams;
import unnamed.AppInfo;
import unnamed.AppsRepository;
import unnamed.ArchiveSupport;
import unnamed.BackCallback;
import unnamed.BackupAdapter;
import unnamed.BackupEntry;
import unnamed.BackupLocation;
import unnamed.BackupOptionsSheet;
import unnamed.BackupSelectionTracker;
import unnamed.BackupViewModel;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.CloudProvider;
import unnamed.CloudProviders;
import unnamed.ContentHelper;
import unnamed.DestinationReceiver;
import unnamed.DialogButtonListener;
import unnamed.DividerDecoration;
import unnamed.Errors;
import unnamed.FadeInListener;
import unnamed.FadeItemAnimator;
import unnamed.FastScrollerBuilder;
import unnamed.FilterSheet;
import unnamed.FocusListener;
import unnamed.FolderLocation;
import unnamed.FragmentClickListener;
import unnamed.FragmentObserver;
import unnamed.FragmentReceiver;
import unnamed.FragmentTask;
import unnamed.HostActivity;
import unnamed.IconLoader;
import unnamed.IndexFunction;
import unnamed.IndicatorObserver;
import unnamed.ListDiffer;
import unnamed.ListStateObserver;
import unnamed.LocalBroadcasts;
import unnamed.LocationType;
import unnamed.MenuPopup;
import unnamed.MessageTask;
import unnamed.ModelExtras;
import unnamed.ModelExtrasHelper;
import unnamed.ModelFactories;
import unnamed.ModelFactory;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.NavHelper;
import unnamed.ObservableValue;
import unnamed.Prefs;
import unnamed.RefreshListener;
import unnamed.ReloadObserver;
import unnamed.ResultCallback;
import unnamed.SearchWatcher;
import unnamed.ToggleFunction;
import unnamed.TransitionExtras;
import unnamed.ViewInflater;

public class BackupFragment extends BaseFragment implements ResultCallback, ActionCallback {
    public boolean noIntroAnimation = false;

    public View rootView;
    public RecyclerView recyclerView;
    public BackupAdapter adapter;
    public BackupViewModel viewModel;
    public MenuPopup menuPopup;
    public ModelProvider viewModelProvider;
    public IconLoader imageLoader;
    public Toolbar toolbar;
    public AppsRepository appsRepository;
    public MaterialButton backupDirButton, backupSomeAppsButton;

    public View placeholder, noInternetPlaceholder, progressView;
    public TextView locationText;
    public View locationBar;

    public SwipeRefreshLayout swipeRefresh;

    public FragmentReceiver receiver, resultReceiver;
    public IntentFilter installFilter;
    public Handler mainHandler;
    public long lastClickTime = 0L;

    public ContentHelper contentHelper;
    public BackupSelectionTracker selectionTracker;
    public FilterSheet filterSheet;
    public BackupOptionsSheet backupOptionsSheet;

    public boolean hasPendingRefresh = false;

    public View actionMode;
    public TextView actionModeCount;
    public EditText searchEditText;
    public ImageView searchClear;
    public ImageView searchIcon;

    public final DestinationReceiver tagReceiver = new DestinationReceiver((byte) 1);

    public final BackCallback backPressHandler = new BackCallback(this, (byte) 4);

    @Override
    public final void onDataChanged(int index, String id) {
        super.onDataChanged(index, id);
        BackupSelectionTracker tracker = selectionTracker;
        if (tracker != null)
            tracker.clear();
        // UI work runs only while the fragment is added and not detached.
        if (isAdded() && !detached) {
            updateLocationUi();
            if (adapter.c() > 0) {
                recyclerView.post(new FragmentTask(this, (byte) 12));
            }
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        HostActivity activity = requireActivity();
        ModelStore store = activity.getModelStore();
        ModelFactory factory = ModelFactories.defaultFactory(activity);
        ModelExtras extras = ModelExtrasHelper.defaultExtras(activity, factory);
        ModelProvider provider = new ModelProvider(store, factory, extras);
        ClassRef modelClass = ClassRefs.get(BackupViewModel.class);
        String modelName = modelClass.getQualifiedName();
        if (modelName == null) {
            Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // This key has the same form as the androidx default key, so this returns the instance the
        // activity's store holds for BackupViewModel, which other fragments of the same activity
        // share.
        viewModel = (BackupViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName));
        // The enter transition stays paused until startPostponedEnterTransition is called for this
        // fragment.
        postponeEnterTransition();

        // Registered here and unregistered in onStop. A stop without a later view creation leaves
        // it unregistered.
        LocalBroadcasts.getInstance(requireContext())
                .registerReceiver(tagReceiver, new IntentFilter("DESTINATION_BACKUPS"));

        toolbar = view.findViewById(R.id.toolbar);
        AppBarLayout appbar = view.findViewById(R.id.appbar);

        MaterialCardView toolbarSearch = view.findViewById(R.id.toolbar_search);
        toolbarSearch.setVisibility(View.VISIBLE);

        appbar.setOutlineProvider(null);
        ((MainActivity) BaseFragment.activityRef.get()).getWindow().setStatusBarColor(((Context) BaseFragment.activityRef.get()).getColor(android.R.color.transparent));

        progressView = view.findViewById(R.id.progress);

        locationText = view.findViewById(R.id.backup_location);
        locationBar = view.findViewById(R.id.backup_location_bar);
        locationBar.setOnClickListener(new FragmentClickListener(this, (byte) 0));
        updateLocationUi();

        appsRepository = AppsRepository.getInstance();

        Drawable infoIcon;
        // The warning appears only when "pr" is set and "hbw" has never been written. It cannot be
        // cancelled, so OK is the only way out.
        if (Prefs.getBoolean("pr") && !Prefs.contains("hbw")) {
            if (Tools.isDarkTheme((Context) BaseFragment.activityRef.get())) {
                infoIcon = ((Context) BaseFragment.activityRef.get()).getDrawable(R.drawable.ic_alert);
            } else
                infoIcon = ((Context) BaseFragment.activityRef.get()).getDrawable(R.drawable.ic_alert_light);

            AlertBuilder materialAlertDialogBuilder = new AlertBuilder((Context) BaseFragment.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams alertParams = (AlertParams) materialAlertDialogBuilder.params;
            materialAlertDialogBuilder.setPositiveButton(J0String(android.R.string.ok), new DialogButtonListener((byte) 0));
            alertParams.icon = infoIcon;
            alertParams.title = requireActivity().getString(R.string.warning);
            alertParams.message = requireActivity().getString(R.string.root_backup_warning);
            alertParams.cancelable = false;
            dialog = materialAlertDialogBuilder.create();
            // Showing can throw if the window is going away, and that failure is ignored.
            try {
                if (isAdded() && !removing)
                    dialog.show();
            } catch (Exception ignored) {
            }
        }

        recyclerView = view.findViewById(R.id.app_usage_recyclerview);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new BackupAdapter(imageLoader, requireContext(), this);
        recyclerView.setAdapter(adapter);

        DividerDecoration dividerItemDecoration = new DividerDecoration(recyclerView.getContext(), 1);
        Drawable drawable = requireContext().getDrawable(R.drawable.divider_applist);
        // A missing divider drawable ends setup here, before observers, listeners and receivers
        // below are attached.
        if (drawable == null) {
            Errors.illegalArgument("Drawable cannot be null.");
            return;
        }
        dividerItemDecoration.divider = drawable;
        recyclerView.h(dividerItemDecoration);

        Context animatorContext = requireContext();
        FadeItemAnimator itemAnimator = new FadeItemAnimator((byte) 0);
        itemAnimator.animations = new HashMap<>();
        itemAnimator.context = animatorContext;
        recyclerView.setItemAnimator(itemAnimator);

        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
        int paddingTop = Tools.dpToPx(requireContext(), 108f);
        int paddingBottom = Tools.dpToPx(requireContext(), 4f);
        // The padding Rect is created only if the builder has none, and is then reused. At density
        // 2.0, 108 dp and 4 dp give 216 px top and 8 px bottom.
        Rect padding = (Rect) fastScroller.padding;
        if (padding == null) {
            padding = new Rect();
            fastScroller.padding = padding;
        }
        padding.set(0, paddingTop, 0, paddingBottom);
        fastScroller.applyStyle();
        fastScroller.build();

        //Recyclerview animation
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);
        recyclerView.i(new FadeInListener(this, fadeIn, (byte) 0));

        noInternetPlaceholder = view.findViewById(R.id.placeholder_no_internet);
        placeholder = view.findViewById(R.id.placeholder);

        backupDirButton = view.findViewById(R.id.backupdir_button);
        backupDirButton.setOnClickListener(new FragmentClickListener(this, (byte) 8));

        backupSomeAppsButton = view.findViewById(R.id.backup_some_apps);
        backupSomeAppsButton.setOnClickListener(new FragmentClickListener(this, (byte) 9));

        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.m(Tools.dpToPx((Context) BaseFragment.activityRef.get(), 64f), Tools.dpToPx((Context) BaseFragment.activityRef.get(), 162f));
        swipeRefresh.setDistanceToTriggerSync(Tools.dpToPx((Context) BaseFragment.activityRef.get(), 160f));
        swipeRefresh.setRefreshing(false);

        MaterialButton removeFiltersButton = view.findViewById(R.id.remove_filters);
        MaterialButton reloadButton = view.findViewById(R.id.reload);
        TextView backupDirTip = view.findViewById(R.id.backupdir_tip);
        BackupViewModel model = viewModel;
        // Observers use the view lifecycle owner, so they stop when the view is destroyed, even
        // though the model outlives it.
        model.events.observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 2));
        viewModel.backups.observe(getViewLifecycleOwner(), new ListStateObserver(this, reloadButton, removeFiltersButton, view, backupDirTip, (byte) 1));

        actionMode = view.findViewById(R.id.actionMode);
        actionMode.setVisibility(View.GONE);
        // rootView is the view returned by onCreateView, so this searches the same tree as view.
        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        ImageView actionModeClose = rootView.findViewById(R.id.action_mode_close);
        ImageView actionModeMore = rootView.findViewById(R.id.action_mode_more);
        LinearLayout actionModeLayout = (LinearLayout) ViewInflater.inflate((Activity) BaseFragment.activityRef.get(), getLayoutInflater(), R.layout.backup_contextual_action_bar);
        actionModeClose.setOnClickListener(new FragmentClickListener(this, (byte) 2));

        boolean rooted = Prefs.getBoolean("pr");
        boolean shellPriv = Prefs.getBoolean("ps");
        // Disable and wipe data need either "pr" or "ps". Hide needs "pr" alone. Wipe cache also
        // needs isRestricted to be false.
        boolean hideRestrict = rooted || shellPriv;
        boolean oreoTooltip = ActionMenuUtils.isRestricted(requireContext());
        // Items appear in the order they are added.
        List<ActionItem> s = new ArrayList<>();
        s.add(new ActionItem(getString(R.string.autobackup), R.drawable.ic_actionmode_autobackup, new FragmentTask(this, (byte) 1)));
        s.add(new ActionItem(getString(R.string.backup), R.drawable.ic_actionmode_backup, new FragmentTask(this, (byte) 2)));
        s.add(new ActionItem(getString(R.string.restore), R.drawable.ic_actionmode_restore, new FragmentTask(this, (byte) 3)));
        s.add(new ActionItem(getString(R.string.delete), R.drawable.ic_actionmode_delete_backup, new FragmentTask(this, (byte) 4)));
        ActionItem disableItem = new ActionItem(getString(R.string.enable_disable), R.drawable.ic_action_disable, new FragmentTask(this, (byte) 5));
        disableItem.enabled = hideRestrict;
        s.add(disableItem);
        ActionItem archiveItem = new ActionItem(getString(R.string.archive), R.drawable.ic_archive, new FragmentTask(this, (byte) 6));
        archiveItem.enabled = ArchiveSupport.isAvailable();
        s.add(archiveItem);
        ActionItem hideItem = new ActionItem(getString(R.string.hide_unhide), R.drawable.ic_action_hide, new FragmentTask(this, (byte) 7));
        hideItem.enabled = rooted;
        s.add(hideItem);
        ActionItem wipeCacheItem = new ActionItem(getString(R.string.wipe_cache), R.drawable.ic_action_wipe_cache, new FragmentTask(this, (byte) 8));
        wipeCacheItem.enabled = hideRestrict && !oreoTooltip;
        s.add(wipeCacheItem);
        ActionItem wipeDataItem = new ActionItem(getString(R.string.wipe_data), R.drawable.ic_action_wipe_solid, new FragmentTask(this, (byte) 9));
        wipeDataItem.enabled = hideRestrict;
        s.add(wipeDataItem);
        ActionMenuUtils.populate(actionModeLayout, s);
        actionModeMore.setOnClickListener(new FragmentClickListener(this, (byte) 3));

        contentHelper = ContentHelper.getInstance();
        // The tracker is a static singleton, so selections persist across view recreation and are
        // shared with the adapter through the same instance.
        if (BackupSelectionTracker.instance == null)
            BackupSelectionTracker.instance = new BackupSelectionTracker((byte) 1);
        selectionTracker = BackupSelectionTracker.instance;
        adapter.selectionTracker = selectionTracker;
        selectionTracker.observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 0));
        ((ObservableValue) selectionTracker.selectionCount).observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 1));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        ImageView filterButton = view.findViewById(R.id.sort_filter);
        filterButton.setOnClickListener(new FragmentClickListener(this, (byte) 1));
        ImageView filterIndicator = view.findViewById(R.id.filter_indicator);
        viewModel.filtersActive.observe(getViewLifecycleOwner(), new IndicatorObserver(filterIndicator, (byte) 2));

        ImageView menuIcon = view.findViewById(R.id.action_more);
        menuIcon.setOnClickListener(new FragmentClickListener(this, (byte) 4));
        viewModel.loadError.observe(getViewLifecycleOwner(), new ReloadObserver(this, reloadButton, (byte) 12));

        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_backups));
        searchClear = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);
        searchClear.setVisibility(View.GONE);

        searchEditText.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new FragmentClickListener(this, (byte) 6));

        searchEditText.addTextChangedListener(new SearchWatcher(this, (byte) 1));

        FrameLayout searchContainer = view.findViewById(R.id.toolbar_container);
        searchEditText.setOnFocusChangeListener(new FocusListener(this, searchContainer, (byte) 1));

        searchClear.setOnClickListener(new FragmentClickListener(this, (byte) 7));

        receiver = new FragmentReceiver(this, (byte) 0);
        // One receiver handles both install result and install dialog actions. It is registered in
        // onResume and unregistered in onPause.
        installFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        installFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");
    }

    private String J0String(int resId) {
        return requireActivity().getString(resId);
    }

    /**
     * Batch results always produce text. The message part is appended only when present, so a null
     * message gives "pkg ". A null package name prints as "null".
     */
    @Override
    public final void onReceive(Bundle intent) {
        boolean isBatch = intent.getBoolean("extra_batch");
        String text;
        if (isBatch) {
            String pkg = intent.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            String message = intent.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
            String baseStr = pkg + " ";
            if (message != null) {
                baseStr += message;
            }
            text = baseStr;
        } else {
            String pkg = intent.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            // -999 is the default for a missing status, so an intent without one is not taken as
            // STATUS_SUCCESS, which is 0.
            int status = intent.getInt(PackageInstaller.EXTRA_STATUS, -999);
            if (status == PackageInstaller.STATUS_SUCCESS)
                text = requireActivity().getString(R.string.installed) + " " + AppInfo.getLabel(requireContext(), pkg);
            else
                text = "";
        }
        // Non-success single results give empty text and post nothing.
        if (!text.isEmpty())
            new Thread(new MessageTask(this, text, intent, (byte) 0)).start();
    }

    public final void onMenuAction(int id) {
        if (id == R.id.action_select_all) {
            BackupSelectionTracker tracker = selectionTracker;
            List<BackupEntry> l = Collections.unmodifiableList(((ListDiffer) adapter.differ).currentList);

            tracker.getClass();
            // computeIfAbsent leaves an already selected package at the index it was stored with.
            // Only unselected ones get their current list index.
            for (int i = 0; i < l.size(); i++) {
                BackupEntry appInfo = l.get(i);
                ((ConcurrentHashMap<String, Integer>) tracker.selected)
                        .computeIfAbsent(appInfo.packageName, new IndexFunction(i));
            }
            // Observers are notified once after the loop, not once per entry.
            tracker.notifyChanged();

            adapter.j(0, adapter.c());
        } else if (id == R.id.action_filter) {
            filterSheet = new FilterSheet();
            filterSheet.show(getParentFragmentManager(), filterSheet.tag);
        } else if (id == R.id.action_invert_selection) {
            BackupSelectionTracker tracker = selectionTracker;
            List<BackupEntry> l = Collections.unmodifiableList(((ListDiffer) adapter.differ).currentList);

            tracker.getClass();
            // Each visible entry is passed through compute with its list index. The tracker is
            // notified only after every entry is done.
            for (int i = 0; i < l.size(); i++) {
                BackupEntry appInfo = l.get(i);
                ((ConcurrentHashMap<String, Integer>) tracker.selected)
                        .compute(appInfo.packageName, new ToggleFunction((byte) 1, i));
            }
            tracker.notifyChanged();

            adapter.j(0, adapter.c());
        } else if (id == R.id.action_disable) {
            MainApp.executor.execute(new FragmentTask(this, (byte) 13));
        } else if (id == R.id.action_hide) {
            MainApp.executor.execute(new FragmentTask(this, (byte) 14));
        } else if (id == R.id.action_wipe_data) {
            // The dialog shows how many packages are selected. The task runs only from the dialog.
            dialog = Tools.wipeDataDialog(
                    requireActivity(),
                    new FragmentTask(this, (byte) 15),
                    ((ArrayList<String>) selectionTracker.getSelected()).size()
            );
            // The dialog is shown only while the fragment is attached and not being removed, so
            // showing never targets a departing host.
            if (isAdded() && !removing)
                dialog.show();
        } else if (id == R.id.action_clear_cache) {
            dialog = Tools.clearCacheDialog(
                    requireActivity(),
                    new FragmentTask(this, (byte) 16),
                    ((ArrayList<String>) selectionTracker.getSelected()).size()
            );
            if (isAdded() && !removing)
                dialog.show();
        }
    }


    /**
     * A tap while anything is selected only flips that package's selection and never navigates;
     * navigation happens only when the selection is empty.
     */
    public final void openItemDetails(ImageView img, String name, String pkg, String transitionName) {
        if (selectionTracker != null && !((ArrayList<String>) selectionTracker.getSelected()).isEmpty()) {
            if (pkg != null) {
                // positionOf may return null for a package not yet tracked, so -1 is passed as its
                // position.
                int wrappedPosition = selectionTracker.positionOf(pkg) != null ? selectionTracker.positionOf(pkg) : -1;
                selectionTracker.toggle(wrappedPosition, pkg);
                adapter.f();
            }
        } else {
            // Taps within 500 ms of the last navigating tap are dropped. For example, a tap at
            // 1200 ms after one at 1000 ms is ignored, but one at 1600 ms navigates.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            // The debounce time is updated only on the navigating path, so selection toggles never
            // delay the next navigation.
            lastClickTime = SystemClock.elapsedRealtime();
            Bundle bundle = new Bundle();
            if (pkg != null)
                bundle.putString("packagename", pkg);
            if (name != null)
                bundle.putString("appname", name);
            bundle.putString("transitionname", transitionName);
            LinkedHashMap<View, String> map = new LinkedHashMap<>();
            img.getClass();
            map.put(img, transitionName);
            TransitionExtras extras = new TransitionExtras(map);
            // A navigation failure is shown as a toast instead of being thrown.
            try {
                NavHelper.findController(((MainActivity) BaseFragment.activityRef.get()).findViewById(R.id.nav_host_fragment)).navigate(R.id.action_backups_to_backupDetailsFragment, bundle, null, extras);
            } catch (Exception e) {
                Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This is called from onViewCreated and from data changes. The null checks cover calls before
     * the views are found or after the fragment leaves.
     */
    public final void updateLocationUi() {
        if (locationText == null || locationBar == null || !isAdded())
            return;

        String display = BackupLocation.getDisplayName(requireContext());

        if (Prefs.contains("pbl")) {
            // valueOf throws if "pbl" holds a name that is not a LocationType constant.
            LocationType mode = LocationType.valueOf(Prefs.getString("pbl"));

            CloudProvider provider = CloudProviders.forType(mode);
            // A cloud provider takes precedence. Its icon is shown and the ordinal checks below
            // are skipped.
            if (provider != null) {
                locationText.setText(display);
                locationBar.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                locationText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(provider.getIconRes(), null),
                        null, null, null
                );
                return;
            }

            // Location types without a cloud provider: ordinal 0 shows the folder, ordinal 9 hides the bar
            int ordinal = mode.ordinal();
            if (ordinal == 0) {
                locationText.setText(display);
                locationBar.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                locationText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.ic_folder, null), null, null, null
                );
            } else if (ordinal == 9) {
                locationBar.setVisibility(View.GONE);
            }
        } else {
            locationBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 329 is this fragment's request code, and -1 is Activity.RESULT_OK.
        if (requestCode == 329 && resultCode == -1 && data != null) {
            if (data.getData() != null) {
                ((MainActivity) BaseFragment.activityRef.get()).getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The URI is stored before the location type is switched to FOLDER, so a reader
                // that sees FOLDER also finds the URI.
                Prefs.putString("pbdsfs", data.getData().toString());
                Prefs.putString("pbl", "FOLDER");
                if (isAdded() && !detached) {
                    if (adapter.c() > 0) {
                        recyclerView.post(new FragmentTask(this, (byte) 0));
                    }
                    progressView.setVisibility(View.VISIBLE);
                    if (LocationType.valueOf(Prefs.getString("pbl")) == LocationType.FOLDER)
                        locationText.setText(FolderLocation.getDisplayName(requireContext()));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) BaseFragment.activityRef.get()).getBackDispatcher().addCallback(backPressHandler, this);

        resultReceiver = new FragmentReceiver(this, (byte) 2);

        mainHandler = new Handler(Looper.getMainLooper());

        HostActivity activity = requireActivity();
        ModelStore store = activity.getModelStore();
        ModelFactory factory = ModelFactories.defaultFactory(activity);
        ModelExtras extras = ModelExtrasHelper.defaultExtras(activity, factory);
        ModelProvider provider = new ModelProvider(store, factory, extras);
        ClassRef modelClass = ClassRefs.get(IconLoader.class);
        String modelName = modelClass.getQualifiedName();
        if (modelName == null) {
            Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The icon loader uses the same default-key scheme, so it is the activity-scoped instance.
        imageLoader = (IconLoader) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName));

        BaseBundle bundle = arguments;
        if (bundle != null) {
            // Without arguments, noIntroAnimation stays false.
            noIntroAnimation = bundle.getBoolean("nointroanimation", false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.backup_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        calledSuper = true;

        if (rootView != null) {
            rootView = null;
        }

        if (mainHandler != null) {
            // All pending posts on this handler are dropped, so none run against a destroyed view.
            mainHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onStop() {
        calledSuper = true;
        // Unregister failures are ignored, so stopping twice does no harm.
        try {
            LocalBroadcasts.getInstance(requireContext())
                    .unregisterReceiver(tagReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Both receivers are unregistered here to pair with the registrations in onResume.
        if (receiver != null)
            ((MainActivity) BaseFragment.activityRef.get()).unregisterReceiver(receiver);
        if (resultReceiver != null)
            LocalBroadcasts.getInstance((Context) BaseFragment.activityRef.get()).unregisterReceiver(resultReceiver);

        // Dismissing the popup can throw if its window is already gone, and that failure is
        // ignored.
        try {
            MenuPopup popupMenu = menuPopup;
            if (popupMenu != null)
                popupMenu.dismiss();
        } catch (Exception ignored) {
        }
        ModelProvider provider = viewModelProvider;
        if (provider != null)
            ((MenuPopup) provider.popup).dismiss();
        BackupOptionsSheet optionsSheet = backupOptionsSheet;
        // Sheets are dismissed and their references cleared, so a later pause does not dismiss
        // them again and a new one is created next time.
        if (optionsSheet != null) {
            optionsSheet.dismissSheet();
            backupOptionsSheet = null;
        }
        BaseDialogFragment sheet = filterSheet;
        if (sheet != null) {
            sheet.dismissInternal(false, false);
            filterSheet = null;
        }
    }

    @Override
    public final void onResume() {
        calledSuper = true;
        // From API 33 a runtime receiver must state whether it is exported. NOT_EXPORTED limits it
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33)
            ((MainActivity) BaseFragment.activityRef.get()).registerReceiver(receiver, installFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            ((MainActivity) BaseFragment.activityRef.get()).registerReceiver(receiver, installFilter);
        LocalBroadcasts.getInstance((Context) BaseFragment.activityRef.get())
                .registerReceiver(resultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));
    }
}
