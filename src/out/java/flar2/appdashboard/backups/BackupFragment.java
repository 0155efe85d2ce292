/*
 * Shows the list of stored app backups with search, sorting and filtering, multi-select actions,
 * and placeholders that depend on the stored backup location and on network state. i0 builds the
 * views and wires every listener. backupObserver redraws the list each time
 * backupViewModel.backups emits, and typing in the search box refilters allBackups back into that
 * same LiveData. g0 and i0 create two receivers, s0 registers them and p0 unregisters them. The
 * shared static flag MainApp.pendingRefresh holds back a refresh until the screen is resumed,
 * where s0 runs it through onBackupFinished.
 */
package flar2.appdashboard.backups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.j_2;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.menu.i_2;
import androidx.appcompat.widget.m1_2;
import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.w0_2;
import androidx.fragment.app.q_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.y;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import j9.BackupSearchFilter;
import j9.BackupViewModel;

import k9.BaseFragment;

import oa.PreferenceStore;

import s4.ActionClickListener;
import s4.ClickHandler;

import s8.BackupRunnable;

import t8.InstallReceiver;

import z8.ActionModeObserver;
import z8.BackupClickListener;
import z8.BackupHelper;
import z8.DialogClickListener;
import z8.FilterIndicatorObserver;
import z8.FocusChangeListener;
import z8.OptionClickListener;
import z8.PreDrawListener;
import z8.RefreshListener;
import z8.SelectionViewModel;
import z8.ToolbarClickListener;

/**
 * Acts as the callback target for the list adapter, the action and sort sheets, and the install
 * and backup-result receivers, so their results come back into this fragment's refresh and
 * navigation methods.
 */
public class BackupFragment extends BaseFragment implements BackupAdapter.Callback, BackupDialog.Callback, SortDialog.Callback, InstallReceiver.Callback, BackupReceiver.Callback {
    public static final int DEFAULT_STATE = 0;
    public BackupViewModel backupViewModel;
    public flar2.appdashboard.backups.BackupAdapter adapter;
    public RecyclerView recyclerView;
    public w0_2 popupHelper;
    public View progressView, noInternetPlaceholder, placeholderView;
    public BackupDialog actionSheet;
    public SortDialog sortSheet;
    public View rootView;
    public z8.BackupSettings backupSettings;
    /**
     * Makes the slide-in animation in backupObserver run only for the first emission this instance
     * receives.
     */
    public boolean hasAnimatedIn = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public flar2.appdashboard.backups.BackupReceiver backupReceiver;
    public t8.InstallReceiver installReceiver;
    public IntentFilter resultFilter;
    public View backupLocationBar;
    public TextView backupLocationText;
    /**
     * Stays false until the first drag is seen, so scroll events from layout or data changes
     * cannot hide the location bar before the user has touched the list.
     */
    public boolean userScrolled = false;
    public android.view.View actionModeView;
    public i_2 actionModeHelper;
    public android.widget.TextView actionModeCount;
    public android.widget.ImageView searchIcon, searchClearButton;
    public com.google.android.material.button.MaterialButton backupDirButton, backupSomeAppsButton;
    public SelectionViewModel selectionViewModel;
    public androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Back presses are handled in priority order: first the search box, then any active selection,
     * and only then do they pass beyond this fragment.
     */
    public final j_2 onBackPressedCallback = new j_2(true) {
        @Override
        public final void a() {
            // Any focus or text in the search box takes precedence, so a press with text present
            // only clears the search and keeps the selection and the screen.
            if ((!searchEditText.hasFocus()) && (searchEditText.getText().length() <= 0)) {
                if (actionModeView.getVisibility() == View.VISIBLE) {
                    selectionViewModel.clearSelection();
                } else {
                    a = false;
                    activityRef.get().R.b();
                }
            } else {
                searchEditText.setText("");
                searchEditText.clearFocus();
                // The input method service can come back null, so the keyboard is hidden only when
                // the manager exists.
                InputMethodManager inputMgr = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    inputMgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }
        }
    };


    /**
     * Assigned in i0, and the back callback and backupObserver both read it, so neither may run
     * before i0 has finished.
     */
    public EditText searchEditText;

    @Override
    public void onGoogleDriveAccountSelected(String accountName) {
        PreferenceStore.storeString("pbl", "GDRIVE");
        PreferenceStore.storeString("pbdsgd", accountName);
        Intent backupIntent = new Intent("example.appdashboard.GDRIVE_INIT");
        backupIntent.putExtra("extra_accountname", accountName);
        backupIntent.putExtra("extra_refresh", true);
        backupIntent.putExtra("type_key", "FOREGROUND");
        a1.a_2.a(H0()).c(backupIntent);
        onBackupFinished(-1, null);
    }

    @Override
    public void onInstallResult(Bundle extras) {
        String packageName = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
        int returnCode = extras.getInt(PackageInstaller.EXTRA_STATUS, -999);
        if (returnCode == PackageInstaller.STATUS_SUCCESS)
            new Thread(new BackupRunnable(5, this,
                    packageName)).start();
    }

    /**
     * Receives each new backup list, whether from a load or from search filtering, and chooses
     * among the list, the placeholders and the buttons shown.
     */
    public final y backupObserver = new y() {
        @Override
        public void e(final Object data) {
            final List backupList = (List) data;
            updateBackupLocationUi();
            progressView.setVisibility(View.GONE);
            // The first emission moves the list down by its own height and fades it in to position
            // over 400 ms. Later emissions skip this step because of the flag.
            if (!hasAnimatedIn) {
                recyclerView.setTranslationY(recyclerView.getHeight());
                recyclerView.setAlpha(0.0f);
                recyclerView.animate().translationY(0).setDuration(400).alpha(1f).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                hasAnimatedIn = true;
            }
            // Stops the spinner that i0 turned on, whatever the contents of the list.
            swipeRefreshLayout.setRefreshing(false);

            if (backupList != null && backupList.size() > 0) {
                placeholderView.setVisibility(View.GONE);
                noInternetPlaceholder.setVisibility(View.GONE);
                searchEditText.setHint(F0().getString(R.string.search_x_backups, backupList.size()));
                // The location bar is hidden when V0() reports a position past 0 and the adapter
                // holds items. For example, position 3 with 10 items hides it, while position 0
                // shows it.
                int visibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).V0();
                adapter.items = backupList;
                adapter.i();
                int itemCount = recyclerView.getAdapter().f();
                if (((visibleItemPosition > 0) && (itemCount > 0))) {
                    backupLocationBar.setVisibility(View.GONE);
                } else {
                    backupLocationBar.setVisibility(View.VISIBLE);
                }

            } else {
                // Covers both a null list and an empty one.
                placeholderView.setVisibility(View.VISIBLE);
                // A null list or a "pbl" value of "EMPTY" hides the backup-some-apps button. The
                // location bar is hidden only for "EMPTY".
                if (((backupList == null) || (PreferenceStore.getString("pbl").equals("EMPTY")))) {
                    backupSomeAppsButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    if (PreferenceStore.getString("pbl").equals("EMPTY"))
                        backupLocationBar.setVisibility(View.GONE);
                } else {
                    com.google.android.material.button.MaterialButton removeFilters = (MaterialButton) rootView.findViewById(R.id.remove_filters);
                    // With a stored location but no backups, being offline shows the no-internet
                    // placeholder without the load-anyway option, and a metered connection shows
                    // it with that option. Both cases set pendingRefresh so that a later resume
                    // can reload.
                    if (PreferenceStore.contains("pbl") && backupList.isEmpty()) {
                        if (BackupHelper.isOffline(H0())) {
                            noInternetPlaceholder.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.load_anyway).setVisibility(View.GONE);
                            MainApp.pendingRefresh = true;
                        } else if (BackupHelper.isMetered(H0())) {
                            noInternetPlaceholder.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.load_anyway).setVisibility(View.VISIBLE);
                            MainApp.pendingRefresh = true;
                        } else {
                            // When any of the "bfb", "bfa" or "bfi" counts is above zero, the
                            // empty list is put down to filters, so a remove-filters button
                            // replaces backup-some-apps. With search text only, neither button is
                            // shown. Otherwise the user is offered backup-some-apps.
                            if ((PreferenceStore.getInt("bfb") > 0) || (PreferenceStore.getInt("bfa") > 0) || (PreferenceStore.getInt("bfi") > 0)) {
                                backupSomeAppsButton.setVisibility(View.GONE);
                                removeFilters.setVisibility(View.VISIBLE);
                                removeFilters.setOnClickListener(new ActionClickListener(6, this));
                            } else if (searchEditText.getText().length() > 0) {
                                removeFilters.setVisibility(View.GONE);
                                backupSomeAppsButton.setVisibility(View.GONE);
                            } else {
                                backupSomeAppsButton.setVisibility(View.VISIBLE);
                                removeFilters.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        removeFilters.setVisibility(View.GONE);
                    }
                    // Once any location is stored, the choose-directory button and its tip are
                    // hidden.
                    if (PreferenceStore.contains("pbl")) {
                        backupDirButton.setVisibility(View.GONE);
                        rootView.findViewById(R.id.backupdir_tip).setVisibility(View.GONE);
                    }
                }
            }

            // A new pre-draw listener is added on every emission, not only on the first one.
            recyclerView.getViewTreeObserver()
                    .addOnPreDrawListener(
                            new PreDrawListener(this));
        }
    };

    @Override
    public void d0(int rq, int rs, Intent data) {
        super.d0(rq, rs, data);
        if (rq == 329 && rs == Activity.RESULT_OK) {
            activityRef.get().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PreferenceStore.putString("pbdsfs", data.getData().toString());
            PreferenceStore.putString("pbl", "FOLDER");
            progressView.setVisibility(View.VISIBLE);
            // The bar text changes to the folder name only when m_2.p maps the stored value to 1.
            if (m_2.p(PreferenceStore.getString("pbl")) == 1)
                backupLocationText.setText(BackupHelper.getFolderDisplayName(H0()));
        }

    }

    @Override
    public void g0(Bundle savedInstanceState) {
        super.g0(savedInstanceState);
        activityRef.get().R.a(this, onBackPressedCallback);
        backupReceiver = new flar2.appdashboard.backups.BackupReceiver(this);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        backupViewModel.loadBackups(false);
    }

    @Override
    public View i0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.backup_fragment, container, false);
        q_2 context = F0();
        // backupObserver touches views that are assigned further down in this method, so it must
        // not receive data before this method returns.
        backupViewModel = new r0_2(context).a(BackupViewModel.class);
        backupViewModel.backups.e(Z(), backupObserver);
        N().o = true;
        toolbar = (androidx.appcompat.widget.Toolbar) rootView.findViewById(R.id.toolbar);
        com.google.android.material.appbar.AppBarLayout appBarLayout = (com.google.android.material.appbar.AppBarLayout) rootView.findViewById(R.id.appbar);
        View searchBar = ((com.google.android.material.card.MaterialCardView) rootView.findViewById(R.id.toolbar_search));
        searchBar.setVisibility(View.VISIBLE);
        appBarLayout.setOutlineProvider(null);
        Window window = activityRef.get().getWindow();
        window.setStatusBarColor(a0.a_2.d_2.a(activityRef.get(), android.R.color.transparent));
        progressView = rootView.findViewById(R.id.progress);
        backupLocationBar = rootView.findViewById(R.id.backup_location_bar);
        backupLocationText = (android.widget.TextView) rootView.findViewById(R.id.backup_location);
        backupLocationBar.setOnClickListener(new BackupClickListener(this, 0));

        updateBackupLocationUi();
        // The warning is shown only while "pr" is true and no "hbw" key exists.
        if (PreferenceStore.getBoolean("pr") && !PreferenceStore.contains("hbw")) {
            // Display root warning dialog
            final Drawable errorIcon;
            // Picks the alert icon variant that matches the current theme.
            if (Tools.isDarkTheme(activityRef.get())) {
                errorIcon = a0.a_2.c_2.b(activityRef.get(), R.drawable.ic_alert);
            } else {
                errorIcon = a0.a_2.c_2.b(activityRef.get(), R.drawable.ic_alert_light);
            }

            Context alertContext = activityRef.get();
            b4.b_2 alertDialogBuilder = new b4.b_2(alertContext, R.style.AppTheme_AlertDialogTheme);
            alertDialogBuilder
                    .h(F0().getString(R.string.okay), new DialogClickListener(0));
            alertDialogBuilder.a.d = errorIcon;
            String title = F0().getString(R.string.warning);
            alertDialogBuilder.a.e = title;
            String message = F0().getString(R.string.root_backup_warning);
            AlertController.b_2 alertParams = alertDialogBuilder.a;
            alertParams.g = message;
            alertParams.n = false;
            alertDialog = alertDialogBuilder.a();
            // Any exception from show() is swallowed, so a failed dialog does not stop the view
            // from being built.
            try {
                alertDialog.show();
            } catch (Exception ignored) {
            }
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.app_usage_recyclerview);
        // requires the fragment to be attached to a context
        H0();

        // use a linear layout manager
        LinearLayoutManager lM = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(lM);
        adapter = new flar2.appdashboard.backups.BackupAdapter(H0(), this);
        recyclerView.setAdapter(adapter);
        BackupItemAnimator bia = new BackupItemAnimator(H0());
        recyclerView.setItemAnimator(bia);
        // This one fade-in instance is reused each time the scroll listener brings the location
        // bar back.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);

        // Once the user has dragged, scrolling down hides the location bar as INVISIBLE, which
        // keeps its layout space. The bar reappears with the fade only when the list can no longer
        // scroll up, that is, at the very top.
        recyclerView.h(new RecyclerView.r_2() {
            @Override
            public void a(int newState, RecyclerView recyclerView) {
                // 1: the user is dragging the list
                if (newState == 1) {
                    userScrolled = true;
                }
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                if (userScrolled) {
                    if (dy > 0) {
                        backupLocationBar.setVisibility(View.INVISIBLE);
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        backupLocationBar.setVisibility(View.VISIBLE);
                        backupLocationBar.startAnimation(fadeIn);
                    }
                }
            }
        });
        noInternetPlaceholder = rootView.findViewById(R.id.placeholder_no_internet);
        placeholderView = rootView.findViewById(R.id.placeholder);
        backupDirButton = (MaterialButton) rootView.findViewById(R.id.backupdir_button);
        backupDirButton.setOnClickListener(new BackupClickListener(this, 1));
        backupSomeAppsButton = (MaterialButton) rootView.findViewById(R.id.backup_some_apps);
        backupSomeAppsButton.setOnClickListener(new OptionClickListener(this, 1));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Sizes are given in dp and converted to pixels: an offset range of 64 to 162 dp and a
        // pull distance of 160 dp.
        swipeRefreshLayout.h(Tools.dpToPx(activityRef.get(), 64), Tools.dpToPx(activityRef.get(), 162));
        swipeRefreshLayout.setDistanceToTriggerSync(Tools.dpToPx(activityRef.get(), 160));
        // The spinner stays on until backupObserver receives its first list.
        swipeRefreshLayout.setRefreshing(true);
        actionModeView = rootView.findViewById(R.id.actionMode);
        // Hidden until the selection mode event shows it.
        actionModeView.setVisibility(View.GONE);
        actionModeCount = (android.widget.TextView) rootView.findViewById(R.id.action_mode_count);
        // setup action click listeners
        android.widget.ImageView actionModeClose = (android.widget.ImageView) rootView.findViewById(R.id.action_mode_close);
        android.widget.ImageView actionModeAB = (android.widget.ImageView) rootView.findViewById(R.id.action_mode_autobackup);
        android.widget.ImageView actionModeBackup = (android.widget.ImageView) rootView.findViewById(R.id.action_mode_backup);
        android.widget.ImageView actionModeRestore = (android.widget.ImageView) rootView.findViewById(R.id.action_mode_restore);
        android.widget.ImageView actionModeDelete = (android.widget.ImageView) rootView.findViewById(R.id.action_mode_delete);
        android.widget.ImageView actionModeMore = (android.widget.ImageView) rootView.findViewById(R.id.action_mode_more);

        actionModeClose.setOnClickListener(new BackupClickListener(this, 2));
        actionModeAB.setOnClickListener(new OptionClickListener(this, 4));
        actionModeBackup.setOnClickListener(new ClickHandler(8, this));
        actionModeDelete.setOnClickListener(new ToolbarClickListener(this, 2));
        actionModeRestore.setOnClickListener(new BackupClickListener(this, 3));
        actionModeMore.setOnClickListener(new OptionClickListener(this, 5));

        // setup filter and sort settings
        backupSettings = z8.BackupSettings.getInstance();
        adapter.settings = backupSettings;

        // The selection model is a lazily created static instance, shared by every BackupFragment
        // and by the adapter.
        if (SelectionViewModel.instance == null) {
            SelectionViewModel.instance = new SelectionViewModel(0);
        }
        selectionViewModel = SelectionViewModel.instance;
        adapter.selection = selectionViewModel;
        selectionViewModel.e(Z(), new f1.IndexedObserver(4, this));
        SelectionViewModel selection = selectionViewModel;
        oa.LiveEvent modeEvent;
        // Both branches pick selection.mode, so the mode event is the same whatever the type is.
        switch (selection.type) {
            case 0:
                modeEvent = selection.mode;
                break;
            default:
                modeEvent = selection.mode;
                break;
        }
        modeEvent.e(Z(), new ActionModeObserver(this));

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Sort setup
        ImageView sortFilter = (ImageView) rootView.findViewById(R.id.sort_filter);
        sortFilter.setOnClickListener(new OptionClickListener(this, 2));

        ImageView filterIndicator = (ImageView) rootView.findViewById(R.id.filter_indicator);

        // The filter indicator follows filtersApplied.
        backupViewModel.filtersApplied.e(Z(), new FilterIndicatorObserver(filterIndicator, 0));

        ImageView actionMore = (ImageView) rootView.findViewById(R.id.action_more);
        actionMore.setOnClickListener(new ToolbarClickListener(this, 1));

        // A refresh event from the view model goes through the same RefreshListener class as the
        // swipe gesture.
        backupViewModel.refreshEvent.e(Z(), new RefreshListener(this));

        searchEditText = (EditText) rootView.findViewById(R.id.search_edittext);

        // Looks up the same view a second time and assigns it to the same field.
        searchEditText = (EditText) rootView.findViewById(R.id.search_edittext);
        searchEditText.setHint(F0().getString(R.string.search_backups));
        searchClearButton = (ImageView) rootView.findViewById(R.id.search_clear);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
        searchClearButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new OptionClickListener(this, 0));

        // add the text change listener to the EditText
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Do nothing
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                BackupViewModel viewModel = backupViewModel;
                String query = charSequence.toString();
                if (viewModel.allBackups != null) {
                    String normalizedQuery = query.toLowerCase().trim();
                    List filtered = (List) viewModel.allBackups.stream().filter(new BackupSearchFilter(normalizedQuery, 0)).collect(Collectors.toList());
                    viewModel.backups.i(filtered);
                }
                if(charSequence.length() > 0) {searchClearButton.setVisibility(View.VISIBLE);}
                else {searchClearButton.setVisibility(View.GONE);}
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        searchEditText.addTextChangedListener(textWatcher);

        FrameLayout toolbarContainer = (FrameLayout) rootView.findViewById(R.id.toolbar_container);
        // Focus changes on the search box are passed to a listener that also receives the toolbar
        // container.
        searchEditText.setOnFocusChangeListener(new FocusChangeListener(0, toolbarContainer, this));
        searchClearButton.setOnClickListener(new ToolbarClickListener(this, 0));

        // Install callback
        installReceiver = new InstallReceiver(this);
        resultFilter = new IntentFilter("example.appdashboard.installservice.resultreceiver");
        resultFilter.addAction("example.appdashboard.installservice.dialogreceiver");

        return rootView;
    }


    @Override
    public void onStatusChanged(int what, String what2) {
        super.onStatusChanged(what, what2);
    }

    @Override
    public void j0() {
        o0 = true;
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public void onDetach() {
    }


    @Override
    public void p0() {
        super.p0();
        MainApp.pendingRefresh = false;
        if (installReceiver != null)
            activityRef.get().unregisterReceiver(installReceiver);

        if (backupReceiver != null)
            a1.a_2.a(activityRef.get()).d(backupReceiver);
        // Exceptions while closing the action-mode helper are ignored, so the rest of the cleanup
        // still runs.
        try {
            if (actionModeHelper != null) {
                actionModeHelper.a();
            }
        } catch (Exception ignored) {
        }
        if (popupHelper != null)
            popupHelper.c.a();
        if (actionSheet != null) {
            actionSheet.T0();
            actionSheet = null;
        }

        if (sortSheet != null) {
            sortSheet.T0();
            sortSheet = null;
        }
    }


    @Override
    public void s0() {
        super.s0();

        activityRef.get().registerReceiver(installReceiver, resultFilter);
        a1.a_2.a(activityRef.get()).b(backupReceiver, new IntentFilter("example.appdashboard.backup_result_receiver"));
        if (MainApp.pendingRefresh) {
            onBackupFinished(-1, null);
            MainApp.pendingRefresh = false;
        }
    }


    @Override
    public void onBackupError(int errorCode, String errorMessage) {
        try {
            if (b0()) {
                H0();
                onBackupFinished(errorCode, errorMessage);
            } else {
                MainApp.pendingRefresh = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void w0(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onBackupFinished(final int result, final String backupMessage) {
        super.onBackupFinished(result, backupMessage);

       if (selectionViewModel!=null)
        selectionViewModel.clearSelection();

        new Handler().postDelayed(new m1_2(5, this), 100);

    }

    /**
     * Passes the package name, app name and transition name as arguments and maps the image to its
     * transition name for the shared-element transition. If navigation throws
     * IllegalArgumentException, the error is shown as a toast instead of crashing.
     */
    public void navigateToDetails(ImageView image, String appName, String packageName, String transitionName) {
        Bundle args = new Bundle();
        args.putString("packagename", packageName);
        args.putString("appname", appName);
        args.putString("transitionname", transitionName);

        LinkedHashMap<View, String> map = new LinkedHashMap<>();
        map.put(image, transitionName);
        androidx.navigation.fragment.a_2.b_2 navigatorExtras = new androidx.navigation.fragment.a_2.b_2(map);
        try {
            androidx.navigation.p_2.a(activityRef.get().findViewById(R.id.nav_host_fragment)).f(R.id.action_backups_to_backupDetailsFragment, args, null, navigatorExtras);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(H0(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts the stored "pbl" value through m_2.p and q.g_2.b into a case index. Cases 2, 1 and
     * 0 show the location name with the SMB, Google Drive and folder icons. Case 4 hides the bar,
     * and any other index leaves the bar as it was. With no "pbl" key the bar is hidden.
     */
    public void updateBackupLocationUi() {
        final String backupLocation = a4.StorageNames.getLocationName(H0());
        if (PreferenceStore.contains("pbl")) {
            switch (q.g_2.b(m_2.p(PreferenceStore.getString("pbl")))) {
                case 2:
                    backupLocationText.setText(backupLocation);
                    backupLocationBar.setVisibility(View.VISIBLE);
                    backupLocationText.setCompoundDrawablesRelativeWithIntrinsicBounds(b0.f_2.a_2.a(U(), R.drawable.ic_smb, null), null, null, null);
                    break;
                case 1:
                    backupLocationText.setText(backupLocation);
                    backupLocationBar.setVisibility(View.VISIBLE);
                    backupLocationText.setCompoundDrawablesRelativeWithIntrinsicBounds(b0.f_2.a_2.a(U(), R.drawable.ic_google_drive, null), null, null, null);
                    break;
                case 0:
                    backupLocationText.setText(backupLocation);
                    backupLocationBar.setVisibility(View.VISIBLE);
                    backupLocationText.setCompoundDrawablesRelativeWithIntrinsicBounds(b0.f_2.a_2.a(U(), R.drawable.ic_folder, null), null, null, null);
                    break;
                case 4:
                    backupLocationBar.setVisibility(View.GONE);
                    break;
            }
        } else {
            backupLocationBar.setVisibility(View.GONE);
        }
    }
}
