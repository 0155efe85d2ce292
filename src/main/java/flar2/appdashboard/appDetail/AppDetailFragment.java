/*
 * Builds the detail screen for one package and keeps it in step with background loads. onCreate
 * reads the navigation arguments and gets an activity-scoped view model whose glide field loads
 * the icon. onViewCreated first settles whether the package is installed, then takes a theme color
 * from the icon, tints and wires the views, and gets the fragment-scoped AppDetailsState.
 * Observers attached to its LiveData fields fill the cards. Each MediatorLiveData field is built
 * and loaded only while it is still null, so a rebuilt view reattaches to data that already
 * exists. Listeners carry a byte kind, and document pickers report back through onActivityResult
 * by request code.
 */
package flar2.appdashboard.appDetail;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.ImageViewWithDisableSupport;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.reflect.KClass;

import kotlin.reflect.KClass;

import unnamed.AbiDialogFragment;
import unnamed.AlertParams;
import unnamed.AppActionCallback;
import unnamed.AppContext;
import unnamed.AppDetailBinder;
import unnamed.AppDetailCallback;
import unnamed.AppDetailListUpdater;
import unnamed.AppDetailViewModelFactory;
import unnamed.AppDetailsState;
import unnamed.AppIconTask;
import unnamed.AppItemClickListener;
import unnamed.AppUtils;
import unnamed.ArchiveUtils;
import unnamed.AutoBackupList;
import unnamed.BackPressHandler;
import androidx.activity.OnBackPressedCallback;
import unnamed.BackupDialog;
import unnamed.CancelReceiver;
import unnamed.ColorMath;
import unnamed.CursorColumns;
import unnamed.Reflection;
import unnamed.KeyFactory2;
import unnamed.ConsumerDispatch;
import unnamed.DataLoadTask;
import unnamed.DetailCallbacks;
import unnamed.DetailClickListener;
import unnamed.DetailsSourceObserver;
import unnamed.DispatchClickListener;
import unnamed.FeatureFlags;
import unnamed.HistoryDialogFragment;
import unnamed.ListCardObserver;
import unnamed.ListResultHandler;
import unnamed.ListDialogFragment;
import unnamed.LoadAppInfoTask;
import unnamed.BackupFolderDialog;
import unnamed.GlideImageLoader;
import unnamed.NetworkRangeListener;
import unnamed.NetworkStatsLoader;
import unnamed.NetworkStatsObserver;
import unnamed.NetworkUtils;
import unnamed.PackageInfoAdapter;
import unnamed.PlayDataRepository;
import unnamed.TaskDispatcher3;
import unnamed.RangeState;
import unnamed.RatingBarUpdater;
import unnamed.RefreshListener;
import unnamed.SizeObserver;
import unnamed.TagsBottomSheetFragment;
import unnamed.TagsViewModel;
import unnamed.UninstallCallback;
import unnamed.WishlistToggleTask;
import unnamed.AlertDialogBuilder;
import unnamed.BalloonShowRunnable;

/**
 * Detail screen for one package, installed or not. The package is given by the appinfo,
 * packagename and appname arguments read in onCreate. Views that need a live install, such as
 * permissions, network, storage and the action buttons, are hidden or left unbound when the
 * package is absent.
 */
public class AppDetailFragment extends AppContext implements DetailCallbacks, AppItemClickListener, AppActionCallback, DispatchClickListener.Owner, unnamed.DialogCallback.Owner {

    /**
     * Built in onViewCreated. onResume registers it for the backup_result_receiver action and
     * onPause unregisters it, so broadcasts reach it only while the fragment is resumed.
     */
    public CancelReceiver backupResultReceiver;
    /**
     * showTags passes it as the "tagList" integer list argument. The field is final, so its
     * contents can change but the reference cannot.
     */
    public final ArrayList tagList = new ArrayList();
    public String appName;
    public String packageName;
    /**
     * Set once in onViewCreated. It is true only when an appinfo argument arrived and AppUtils
     * still reports the package as installed. Most later branches choose between showing and
     * hiding views on this flag.
     */
    public boolean isInstalled;
    /**
     * Comes from the "transitionname" argument. When it is not null, the icon gets this
     * shared-element name so the move transition can pair it with the matching view on the
     * previous screen.
     */
    public String transitionName;
    /**
     * The dominant color of the icon, or the textPrimary theme color when extraction throws. It
     * tints buttons, ripples, the switch and tooltips, and is passed to dialogs under "color".
     */
    public int themeColor;
    /**
     * Scoped to the activity's ViewModelStore in onCreate, so other fragments of the same activity
     * get the same instance. onViewCreated reads its glide field to load the icon.
     */
    public GlideImageLoader mainViewModel;
    public SwitchMaterial autobackupSwitch;
    public PackageManager packageManager;
    /**
     * Requested with GET_PERMISSIONS, so requested permissions are included. It stays null for
     * packages that are not installed and when the lookup throws.
     */
    public PackageInfo packageInfo;
    /**
     * Starts as the "appinfo" argument. For a package that is not installed, it is replaced by a
     * blank ApplicationInfo that holds only packageName, so later code can read
     * appInfo.packageName in both cases.
     */
    public ApplicationInfo appInfo;
    /**
     * Scoped to this fragment, so it outlives view recreation. The factory passes it appInfo and
     * themeColor only when it is first created.
     */
    public AppDetailsState detailViewModel;
    public TextView titleView;
    public TextView versionView;
    public TextView packageNameView;
    public View rootView;
    public ImageViewWithDisableSupport iconView;
    public ChipGroup tagsGroup;
    public AutoBackupList autoBackupList;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Maps the status keys ALLOWED, NOT_ALLOWED, SPECIAL_ACCESS and NONE to localized strings for
     * the DetailsSourceObserver instances that build package details.
     */
    public HashMap permissionStatusLabels;
    public boolean isSuspended;
    /**
     * Holds the dialog built most recently. Each dialog path in promptBackup and bundleIconClicked
     * overwrites it, whether or not the dialog is then shown.
     */
    public android.app.Dialog alertDialog;
    public BackupDialog dialogFragment;
    /**
     * Disables itself before forwarding the back press. While it is enabled, the dispatcher would
     * hand onBackPressed straight back to this callback and loop, so setEnabled(false) must come
     * first.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_detail_fragment, container, false);
        return rootView;
    }

    /**
     * The order of steps matters. isInstalled and appInfo are settled first, because almost every
     * later branch reads them. themeColor is derived before anything is tinted. The view models
     * are fetched before any observer is attached.
     */
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        ((MainActivity) activityRef.get()).getWindow().setStatusBarColor(((Context) activityRef.get()).getColor(R.color.background));

        iconView = rootView.findViewById(R.id.icon);
        // The same move transition is used for enter and return, so the icon animates from the
        // previous screen's view with this name and back to it.
        if (transitionName != null) {
            iconView.setTransitionName(transitionName);
            Transition transitionIn = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(transitionIn);
            Transition transitionOut = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move);
            setSharedElementReturnTransition(transitionOut);
        }

        // Created here, registered in onResume and unregistered in onPause.
        backupResultReceiver = new CancelReceiver(this, (byte) 2);

        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh is handled by a RefreshListener of kind 0, which holds this fragment.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this, (byte) 0));

        // Both conditions must hold. An appinfo for a package that was removed after navigation
        // still counts as not installed and gets the reduced layout.
        isInstalled = appInfo != null && AppUtils.isPackageInstalled(requireContext(), appInfo.packageName);
        if (isInstalled) {
            packageManager = requireContext().getApplicationContext().getPackageManager();

            try {
                // MATCH_UNINSTALLED_PACKAGES also matches packages that are uninstalled but still
                // known to the system. If the lookup throws, only the stack trace is printed and
                // packageInfo stays null. The title block below catches NullPointerException
                // around its read of packageInfo.versionName.
                packageInfo = packageManager.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS | PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                e.printStackTrace();
            }

            packageName = appInfo.packageName;
            isSuspended = ((appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0);
            // The code treats bit 1 of the private flags returned by AppUtils as hidden.
            boolean isHidden = ((AppUtils.getPrivateFlags(appInfo) & 1) != 0);

            // The icon looks active only when all three conditions hold. For example, an enabled
            // package that is suspended gets alpha 0.4 and the disabled state.
            if (appInfo.enabled && !isSuspended && !isHidden) {
                iconView.setAlpha(1f);
                iconView.setDisabled(false);
            } else {
                iconView.setAlpha(0.4f);
                iconView.setDisabled(true);
            }
        } else {
            // Every other field of this blank ApplicationInfo keeps its default, so only
            // packageName carries meaning for packages that are not installed.
            appInfo = new ApplicationInfo();
            appInfo.packageName = packageName;
        }

        // Without a package name none of the detail UI is built, and only the placeholder in the
        // final else branch becomes visible.
        if (packageName != null && appInfo.packageName != null) {
            FeatureFlags.loadIcon(mainViewModel.glide, iconView, packageName);
            // The drawable is read right after the load call, so the color below comes from
            // whatever the view holds at that moment.
            Drawable icon = iconView.getDrawable();

            // Only installed packages get an icon tap handler, a DetailClickListener of kind 2.
            if (isInstalled && packageName != null) {
                iconView.setOnClickListener(new DetailClickListener(this, (byte) 2));
            }

            try {
                // If extraction throws, the color falls back to the theme's textPrimary attribute.
                // If that attribute is absent, it falls back to dark_neutral. recycle returns the
                // TypedArray once the color has been read.
                themeColor = Tools.getDominantColor(requireActivity(), icon);
            } catch (Exception e) {
                int[] attr = {R.attr.textPrimary};
                TypedArray ta = requireActivity().obtainStyledAttributes(attr);
                themeColor = ta.getColor(0, requireActivity().getColor(R.color.dark_neutral));
                ta.recycle();
            }

            if (isInstalled) {
                // Four alpha levels for the range toggle buttons. The light theme uses 10
                // unchecked and 50 checked. The dark theme uses 40 and 90, giving a stronger tint
                // on a dark background.
                int card_ripple_color = ColorMath.withAlpha(themeColor, 10);
                int card_ripple_color_dark = ColorMath.withAlpha(themeColor, 40);
                int card_ripple_color_strong = ColorMath.withAlpha(themeColor, 50);
                int card_ripple_color_strong_dark = ColorMath.withAlpha(themeColor, 90);

                // The first state matches any state without checked, because of the negated
                // attribute. The second matches checked. Each color array below is indexed in the
                // same order.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                };
                int[] backgroundTint = new int[]{
                        Tools.isDarkTheme(requireActivity()) ? card_ripple_color_dark : card_ripple_color,
                        Tools.isDarkTheme(requireActivity()) ? card_ripple_color_strong_dark : card_ripple_color_strong,
                };
                ColorStateList myList = new ColorStateList(states, backgroundTint);
                MaterialButton dayButton = rootView.findViewById(R.id.day_button);
                dayButton.setBackgroundTintList(myList);
                MaterialButton weekButton = rootView.findViewById(R.id.week_button);
                weekButton.setBackgroundTintList(myList);
                MaterialButton monthButton = rootView.findViewById(R.id.month_button);
                monthButton.setBackgroundTintList(myList);
                MaterialButtonToggleGroup networkToggle = rootView.findViewById(R.id.network_toggle);
                if (networkToggle != null && isAdded()) {
                    // The stored range index chooses the button checked at start: 0 is day, 1 is
                    // week, 2 is month. Any other value leaves no button checked.
                    int mRadio = FeatureFlags.getInt("padnd");
                    switch (mRadio) {
                        case 0:
                            networkToggle.check(R.id.day_button);
                            break;
                        case 1:
                            networkToggle.check(R.id.week_button);
                            break;
                        case 2:
                            networkToggle.check(R.id.month_button);
                            break;
                    }
                }

                NetworkRangeListener toggleListener = new NetworkRangeListener(this, (byte) 0);
                // The listener is added after the initial check, so restoring the stored selection
                // does not notify it.
                networkToggle.addOnButtonCheckedListener(toggleListener);
            }

            titleView = rootView.findViewById(R.id.app_title);
            versionView = rootView.findViewById(R.id.app_version);
            packageNameView = rootView.findViewById(R.id.app_packagename);
            // Only the package name line takes the theme color. The title and version lines keep
            // their layout colors.
            packageNameView.setTextColor(themeColor);

            if (isInstalled) {
                try {
                    // For installed packages, the label from PackageManager replaces any "appname"
                    // argument, so appName always follows the package's current label.
                    appName = packageManager.getApplicationLabel(appInfo).toString();
                    titleView.setText(appName);
                    updateVersionText(appInfo.packageName, packageInfo.versionName);
                    packageNameView.setText(appInfo.packageName);
                } catch (NullPointerException ignored) {
                }
            } else {
                // For packages that are not installed, the "appname" argument is shown as
                // received, and the version line reads not_installed.
                titleView.setText(appName);
                versionView.setText(requireContext().getString(R.string.not_installed));
            }

            View titleLayout = rootView.findViewById(R.id.title_layout);
            // Fades the title block from fully transparent to opaque over 400 ms each time the
            // view is created.
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);
            titleLayout.startAnimation(animation);


            // Action bar back button
            ImageView actionBarBack = rootView.findViewById(R.id.back_action_bar);
            // The back arrow is a DetailClickListener of kind 6 and takes the theme color.
            actionBarBack.setOnClickListener(new DetailClickListener(this, (byte) 6));
            actionBarBack.setImageTintList(ColorStateList.valueOf(themeColor));

            // Detail buttons
            MaterialButton button = rootView.findViewById(R.id.privacy_policy_btn);
            if (isInstalled) {
                // The secondary buttons share a translucent theme-color background (alpha 20, or
                // 40 in the dark theme) with theme-colored text and icons. The open button further
                // down gets a solid theme color with the background color as its text.
                ColorStateList buttonBackground = ColorStateList.valueOf(ColorMath.withAlpha(themeColor, 20));
                int buttonTint = themeColor;
                if (Tools.isDarkTheme(requireActivity())) {
                    buttonBackground = ColorStateList.valueOf(ColorMath.withAlpha(themeColor, 40));
                }
                int buttonTextColor = requireActivity().getColor(R.color.background);
                MaterialButton permissionBtn = rootView.findViewById(R.id.permission_btn);
                permissionBtn.setBackgroundTintList(buttonBackground);
                permissionBtn.setTextColor(buttonTint);
                permissionBtn.setIconTint(ColorStateList.valueOf(buttonTint));
                permissionBtn.setOnClickListener(new DetailClickListener(this, (byte) 7));
                MaterialButton componentsBtn = rootView.findViewById(R.id.components_btn);
                componentsBtn.setBackgroundTintList(buttonBackground);
                componentsBtn.setTextColor(buttonTint);
                componentsBtn.setIconTint(ColorStateList.valueOf(buttonTint));
                componentsBtn.setOnClickListener(new DetailClickListener(this, (byte) 8));
                MaterialButton certificateBtn = rootView.findViewById(R.id.certificate_btn);
                certificateBtn.setBackgroundTintList(buttonBackground);
                certificateBtn.setTextColor(buttonTint);
                certificateBtn.setIconTint(ColorStateList.valueOf(buttonTint));
                certificateBtn.setOnClickListener(new DetailClickListener(this, (byte) 9));
                MaterialButton manifestBtn = rootView.findViewById(R.id.manifest_btn);
                manifestBtn.setBackgroundTintList(buttonBackground);
                manifestBtn.setTextColor(buttonTint);
                manifestBtn.setIconTint(ColorStateList.valueOf(buttonTint));
                manifestBtn.setOnClickListener(new DetailClickListener(this, (byte) 11));
                MaterialButton playStoreButton = rootView.findViewById(R.id.play_store_btn);
                playStoreButton.setBackgroundTintList(buttonBackground);
                playStoreButton.setTextColor(buttonTint);
                playStoreButton.setIconTint(ColorStateList.valueOf(buttonTint));
                playStoreButton.setOnClickListener(new DetailClickListener(this, (byte) 12));
                MaterialButton similarBtn = rootView.findViewById(R.id.similar_btn);
                // The similar button is shown only while the "dpd" flag is true. The watchlist
                // action further down is hidden by the same flag.
                if (!FeatureFlags.getBoolean("dpd")) {
                    similarBtn.setVisibility(View.GONE);
                } else {
                    similarBtn.setBackgroundTintList(buttonBackground);
                    similarBtn.setTextColor(buttonTint);
                    similarBtn.setIconTint(ColorStateList.valueOf(buttonTint));
                    similarBtn.setOnClickListener(new DetailClickListener(this, (byte) 13));
                }
                // The privacy policy button is tinted here but gets no click listener. It is
                // passed to AppDetailBinder below along with the Play Store views.
                button.setBackgroundTintList(buttonBackground);
                button.setTextColor(buttonTint);
                button.setIconTint(ColorStateList.valueOf(buttonTint));
                MaterialButton openAppBtn = rootView.findViewById(R.id.open_btn);
                openAppBtn.setBackgroundTintList(ColorStateList.valueOf(themeColor));
                openAppBtn.setTextColor(buttonTextColor);
                openAppBtn.setIconTint(ColorStateList.valueOf(buttonTextColor));
                openAppBtn.setOnClickListener(new DetailClickListener(this, (byte) 10));
            }

            ImageView watchlistAction = rootView.findViewById(R.id.action_watchlist);
            if (!FeatureFlags.getBoolean("dpd")) {
                watchlistAction.setVisibility(View.GONE);
            }
            watchlistAction.setImageTintList(ColorStateList.valueOf(themeColor));
            // The watchlist state is loaded off the main thread by a WishlistToggleTask of kind 0.
            // The tap listener carries kind 3, which onDispatchClick handles by running the same
            // task with kind 1.
            MainApp.threadPool.execute(new WishlistToggleTask(this, watchlistAction, (byte) 0));
            watchlistAction.setOnClickListener(new DispatchClickListener(this, watchlistAction, (byte) 3));


            // Backup action button
            ImageView backupAction = rootView.findViewById(R.id.action_backup);
            backupAction.setImageTintList(ColorStateList.valueOf(themeColor));
            // The backup action is hidden for packages that are not installed and for this app's
            // own package.
            if (!isInstalled || appInfo.packageName.equals("flar2.appdashboard")) {
                backupAction.setVisibility(View.GONE);
            } else {
                backupAction.setOnClickListener(new DetailClickListener(this, (byte) 21));
            }


            // Settings action button
            ImageView settingsAction = rootView.findViewById(R.id.action_settings);
            settingsAction.setImageTintList(ColorStateList.valueOf(themeColor));
            // For packages that are not installed, the settings slot becomes a Play Store action:
            // kind 22, a market icon and a play_store tooltip. Installed packages keep the
            // settings icon with kind 23.
            if (!isInstalled) {
                settingsAction.setImageDrawable(requireContext().getDrawable(R.drawable.ic_action_market));
                settingsAction.setOnClickListener(new DetailClickListener(this, (byte) 22));
                settingsAction.setTooltipText(getString(R.string.play_store));
            } else {
                settingsAction.setOnClickListener(new DetailClickListener(this, (byte) 23));
            }


            // Notes action button
            ImageView noteAction = rootView.findViewById(R.id.action_notes);
            noteAction.setImageTintList(ColorStateList.valueOf(themeColor));
            noteAction.setOnClickListener(new DetailClickListener(this, (byte) 24));

            // The whole action button group is hidden for packages that are not installed, so the
            // buttons themed above are wired only when installed.
            if (!isInstalled) {
                rootView.findViewById(R.id.button_group).setVisibility(View.GONE);
            }

            // FAB
            FloatingActionButton fab = rootView.findViewById(R.id.fab);
            // The FAB appears only for installed packages. It is filled with the solid theme color
            // and uses kind 0.
            if (isInstalled) {
                fab.setVisibility(View.VISIBLE);
                fab.setBackgroundTintList(ColorStateList.valueOf(themeColor));
                fab.setOnClickListener(new DetailClickListener(this, (byte) 0));
            } else {
                fab.setVisibility(View.GONE);
            }


            // TAGS
            tagsGroup = rootView.findViewById(R.id.tags_group);
            ViewModelStore tagsStore = getViewModelStore();
            ViewModelProvider.Factory tagsFactory = getDefaultViewModelProviderFactory();
            CreationExtras tagsExtras = getDefaultViewModelCreationExtras();
            // The provider is built from this fragment's own store, factory and extras, so
            // TagsViewModel lives as long as the fragment does.
            ViewModelProvider tagsProvider = new ViewModelProvider(tagsStore, tagsFactory, tagsExtras);
            KClass tagsModelClass = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
            String tagsModelName = tagsModelClass.getQualifiedName();
            // A null qualified name, as for local or anonymous classes, goes to
            // KeyFactory2.throwIllegalArgument, and the rest of onViewCreated is skipped.
            if (tagsModelName == null) {
                KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
                return;
            }
            // The key is ViewModelProvider's default-key prefix plus the qualified class name, so
            // this returns the same instance as provider.get(TagsViewModel.class).
            TagsViewModel tagsModel = tagsProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(tagsModelName), TagsViewModel.class);
            // Because the view lifecycle owner is used, the observer is removed when the view is
            // destroyed and added again on the next onViewCreated, with no duplicates.
            tagsModel.getTagsForPackage(packageName).observe(getViewLifecycleOwner(), new AppDetailCallback(this, (byte) 0));

            ArrayList<String> strings = new ArrayList<String>();
            // Every RecyclerView below starts with this single adapter over an empty list, themed
            // with themeColor.
            final PackageInfoAdapter gos = new PackageInfoAdapter(strings, (Context) activityRef.get());
            gos.primaryColor = themeColor;
            RecyclerView info = rootView.findViewById(R.id.package_info_recyclerview);
            info.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
            info.setAdapter(gos);

            RecyclerView permsList = rootView.findViewById(R.id.package_permissions_recyclerview);
            permsList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
            permsList.setAdapter(gos);
            // For packages that are not installed, the permissions list is hidden here even though
            // a permissions observer is still attached to it further down.
            if (!isInstalled) {
                permsList.setVisibility(View.GONE);
            }

            RecyclerView intentList = rootView.findViewById(R.id.package_storage_recyclerview);
            if (isInstalled) {
                intentList.setVisibility(View.VISIBLE);
                intentList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
                intentList.setAdapter(gos);
            } else {
                intentList.setVisibility(View.GONE);
            }

            RecyclerView usageList = rootView.findViewById(R.id.total_usage_recyclerview);
            if (isInstalled) {
                usageList.setVisibility(View.VISIBLE);
                usageList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
                usageList.setAdapter(gos);
            } else {
                usageList.setVisibility(View.GONE);
            }

            RecyclerView directoryList = rootView.findViewById(R.id.package_directory_recyclerview);
            if (isInstalled) {
                directoryList.setVisibility(View.VISIBLE);
                directoryList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
                directoryList.setAdapter(gos);
            } else {
                directoryList.setVisibility(View.GONE);
            }

            RecyclerView backupsList = rootView.findViewById(R.id.package_backups_recyclerview);
            backupsList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
            backupsList.setAdapter(gos);

            RecyclerView historyList = rootView.findViewById(R.id.package_history_recyclerview);
            historyList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
            historyList.setAdapter(gos);

            RecyclerView intentFilterList = rootView.findViewById(R.id.package_public_intent_recyclerview);
            if (isInstalled) {
                intentFilterList.setVisibility(View.VISIBLE);
                intentFilterList.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
                intentFilterList.setAdapter(gos);
            } else {
                intentFilterList.setVisibility(View.GONE);
            }

            // BACKUPS
            MaterialCardView backupsLayout = rootView.findViewById(R.id.bakups_layout);
            ImageView backupsButton = rootView.findViewById(R.id.backups_button);
            backupsButton.setImageTintList(ColorStateList.valueOf(themeColor));
            // packageName is known to be non-null here because of the guard at the top of this
            // block. The backups card is hidden for this app's own package.
            if (packageName.equals("flar2.appdashboard")) {
                backupsLayout.setVisibility(View.GONE);
            } else {
                backupsLayout.setOnClickListener(new DetailClickListener(this, (byte) 1));
            }


            // PERMISSIONS
            MaterialCardView permissionsLayout = rootView.findViewById(R.id.permissions_layout);
            if (!isInstalled) {
                permissionsLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.permissions_button).setVisibility(View.GONE);
            } else {
                ImageView permissionsButton = rootView.findViewById(R.id.permissions_button);
                permissionsButton.setImageTintList(ColorStateList.valueOf(themeColor));
                permissionsLayout.setOnClickListener(new DetailClickListener(this, (byte) 3));
            }

            Application application = ((MainActivity) activityRef.get()).getApplication();
            // The factory is used only when no AppDetailsState exists yet in this fragment's
            // store. On later view creations the earlier instance comes back with the appInfo and
            // themeColor it was built with.
            AppDetailViewModelFactory detailFactory = new AppDetailViewModelFactory(application, appInfo, themeColor);
            ViewModelStore detailStore = getViewModelStore();
            CreationExtras detailExtras = getDefaultViewModelCreationExtras();
            ViewModelProvider detailProvider = new ViewModelProvider(detailStore, detailFactory, detailExtras);
            KClass detailModelClass = Reflection.getOrCreateKotlinClass(AppDetailsState.class);
            String detailModelName = detailModelClass.getQualifiedName();
            if (detailModelName == null) {
                KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
                return;
            }
            detailViewModel = detailProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(detailModelName), AppDetailsState.class);
            if (!isInstalled) {
                // For packages that are not installed, Play data for the package is requested from
                // PlayDataRepository. The mediator below listens to that repository's packageData.
                PlayDataRepository.getInstance(detailViewModel.getApplication()).loadPackage(detailViewModel.appInfo.packageName);
            }

            permissionStatusLabels = new HashMap<>();
            permissionStatusLabels.put("ALLOWED", requireActivity().getString(R.string.allowed));
            permissionStatusLabels.put("NOT_ALLOWED", requireActivity().getString(R.string.not_allowed));
            permissionStatusLabels.put("SPECIAL_ACCESS", requireActivity().getString(R.string.special_access));
            permissionStatusLabels.put("NONE", requireActivity().getString(R.string.none));


            final View detailsCard = rootView.findViewById(R.id.details_card_wrapper);
            // Package details are built lazily; apps that are not installed also use the stored package data
            if (detailViewModel.packageDetails == null) {
                // The null check means sources are added only once per view model.
                // MediatorLiveData throws IllegalArgumentException when a source already added is
                // added again with a different observer, which a new observer from each view
                // creation would be.
                detailViewModel.packageDetails = new MediatorLiveData();
                detailViewModel.packageDetails.addSource(detailViewModel.packageInfoSource,
                        new DetailsSourceObserver(detailViewModel, permissionStatusLabels, (byte) 0));
                // The installed check is repeated against the view model's application. Only
                // packages that are not installed get the repository's packageData as a second
                // source, handled by DetailsSourceObserver of kind 1.
                if (!AppUtils.isPackageInstalled(detailViewModel.getApplication(), detailViewModel.appInfo.packageName)) {
                    detailViewModel.packageDetails.addSource((MutableLiveData) PlayDataRepository.getInstance(detailViewModel.getApplication()).packageData,
                            new DetailsSourceObserver(detailViewModel, permissionStatusLabels, (byte) 1));
                }
            }
            // AppDetailListUpdater of kind 0 gets the info list and the details card wrapper. It
            // observes through the view lifecycle, as every observer here does.
            detailViewModel.packageDetails.observe(getViewLifecycleOwner(), new AppDetailListUpdater(this, info, detailsCard, (byte) 0));

            final TextView devSummary = rootView.findViewById(R.id.dev_summary);
            if (detailViewModel.developerInfo == null) {
                detailViewModel.developerInfo = new MediatorLiveData();
                // The developer line is derived from playStoreData through TaskDispatcher3 of kind
                // 2. LoadAppInfoTask of kind 5 is submitted only when the mediator is first built.
                detailViewModel.developerInfo.addSource(detailViewModel.playStoreData, new TaskDispatcher3(detailViewModel, (byte) 2));
                detailViewModel.executor.submit(new LoadAppInfoTask(detailViewModel, (byte) 5));
            }
            detailViewModel.developerInfo.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, devSummary, (byte) 4));

            final View psDetailsCard = rootView.findViewById(R.id.ps_card_wrapper);
            final View releaseLayout = rootView.findViewById(R.id.release_layout);
            final TextView releaseSummary = rootView.findViewById(R.id.release_summary);
            final View websiteLayout = rootView.findViewById(R.id.website_layout);
            final TextView websiteSummary = rootView.findViewById(R.id.website_summary);
            final TextView ratingSummary = rootView.findViewById(R.id.rating_summary);
            final ImageView ratingIcon = rootView.findViewById(R.id.rating_icon);
            final TextView downloadSummary = rootView.findViewById(R.id.downloads_summary);
            final View updateLayout = rootView.findViewById(R.id.update_layout);
            final TextView updateSummary = rootView.findViewById(R.id.update_summary);
            final View changelogLayout = rootView.findViewById(R.id.changelog_layout);
            final TextView changeLog = rootView.findViewById(R.id.changelog);
            changeLog.setLinkTextColor(themeColor);
            final View versionLayout = rootView.findViewById(R.id.version_layout);
            final TextView version = rootView.findViewById(R.id.version);
            final View histogramLayout = rootView.findViewById(R.id.stats_layout);
            // Histogram bars use the theme color at alpha 20. Their wrapper starts hidden, and
            // only the binder below receives it.
            ColorStateList histogramColor = ColorStateList.valueOf(ColorMath.withAlpha(themeColor, 20));
            final View histogramLayoutWrapper = rootView.findViewById(R.id.histogram_layout);
            histogramLayoutWrapper.setVisibility(View.GONE);
            final ProgressBar histogram5 = rootView.findViewById(R.id.histogram_bar_5);
            final ProgressBar histogram4 = rootView.findViewById(R.id.histogram_bar_4);
            final ProgressBar histogram3 = rootView.findViewById(R.id.histogram_bar_3);
            final ProgressBar histogram2 = rootView.findViewById(R.id.histogram_bar_2);
            final ProgressBar histogram1 = rootView.findViewById(R.id.histogram_bar_1);
            final View priceLayout = rootView.findViewById(R.id.price_layout);
            final TextView priceSummary = rootView.findViewById(R.id.price_summary);

            if (detailViewModel.playStoreDetails == null) {
                detailViewModel.playStoreDetails = new MediatorLiveData();
                // The same build-once pattern as developerInfo, using TaskDispatcher3 of kind 1
                // and LoadAppInfoTask of kind 3.
                detailViewModel.playStoreDetails.addSource(detailViewModel.playStoreData, new TaskDispatcher3(detailViewModel, (byte) 1));
                detailViewModel.executor.submit(new LoadAppInfoTask(detailViewModel, (byte) 3));
            }
            // One AppDetailBinder receives every Play Store view found above, plus the privacy
            // policy button and rootView.
            detailViewModel.playStoreDetails.observe(getViewLifecycleOwner(),
                    new AppDetailBinder(this, button, psDetailsCard, rootView, releaseLayout, releaseSummary,
                            websiteLayout, websiteSummary, histogramLayout, histogramColor, downloadSummary, ratingSummary,
                            ratingIcon, histogramLayoutWrapper, histogram5, histogram4, histogram3, histogram2, histogram1,
                            priceLayout, priceSummary, updateLayout, updateSummary, version, versionLayout, changelogLayout, changeLog)
            );

            View networkDetailsCard = rootView.findViewById(R.id.network_card_wrapper);
            // The network card shows only for installed packages when usage stats access is
            // granted.
            if (!isInstalled || !Tools.hasUsageStatsAccess(requireContext())) {
                networkDetailsCard.setVisibility(View.GONE);
            }

            if (isInstalled) {
                final TextView wifiUp = rootView.findViewById(R.id.wifi_up);
                final TextView wifiDown = rootView.findViewById(R.id.wifi_down);
                final TextView mobileUp = rootView.findViewById(R.id.mobile_up);
                final TextView mobileDown = rootView.findViewById(R.id.mobile_down);
                final TextView networkTotal = rootView.findViewById(R.id.total);
                ImageView calendarButton = rootView.findViewById(R.id.calendar_button);
                calendarButton.setImageTintList(ColorStateList.valueOf(themeColor));
                // This listener is built from the icon drawable rather than a byte kind.
                calendarButton.setOnClickListener(new DetailClickListener(this, icon));


                NetworkStatsLoader networkStatsData = detailViewModel.networkStats;
                // A load is started only when the loader has no value yet and usage access is
                // granted, so a rebuilt view shows the cached stats without reloading.
                // DataLoadTask of kind 7 runs on the loader's own taskExecutor.
                if (networkStatsData.liveData.getValue() == null && Tools.hasUsageStatsAccess(detailViewModel.getApplication())) {
                    NetworkStatsLoader networkStatsDataCall = detailViewModel.networkStats;
                    networkStatsDataCall.taskExecutor.submit(new DataLoadTask(networkStatsDataCall, (byte) 7));
                }

                // NetworkStatsObserver receives the card and the five text views for Wi-Fi up and
                // down, mobile up and down, and the total.
                networkStatsData.liveData.observe(getViewLifecycleOwner(),
                        new NetworkStatsObserver(networkDetailsCard, wifiUp, wifiDown, mobileUp, mobileDown, networkTotal));
            }

            // AutoBackupList.getInstance returns the shared list whose packages decide the
            // switch's starting state below.
            autoBackupList = AutoBackupList.getInstance();

            // AppDetailCallback of kind 1 observes runningTask.
            detailViewModel.runningTask.observe(getViewLifecycleOwner(), new AppDetailCallback(this, (byte) 1));

            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked}
            };
            // The array named backgroundTint colors the switch thumb, and the array named
            // thumbTint colors its track. When unchecked they take neutral colors chosen by theme.
            // When checked the thumb takes themeColor and the track takes themeColor at alpha 100.
            int[] backgroundTint = new int[]{
                    Tools.isDarkTheme(requireActivity()) ? requireActivity().getColor(R.color.dark_neutral) : requireActivity().getColor(R.color.navBarBackground),
                    themeColor,
            };
            int[] thumbTint = new int[]{
                    Tools.isDarkTheme(requireActivity()) ? requireActivity().getColor(R.color.disabled) : requireActivity().getColor(R.color.neutral),
                    ColorMath.withAlpha(themeColor, 100),
            };
            autobackupSwitch = rootView.findViewById(R.id.autobackup_switch);
            autobackupSwitch.setThumbTintList(new ColorStateList(states, backgroundTint));
            autobackupSwitch.setTrackTintList(new ColorStateList(states, thumbTint));
            // The switch starts checked only when appInfo.packageName is in the auto-backup
            // packages. Taps go to a DetailClickListener of kind 5.
            autobackupSwitch.setChecked(autoBackupList.packages.contains(appInfo.packageName));
            autobackupSwitch.setOnClickListener(new DetailClickListener(this, (byte) 5));

            final RatingBar ratingBar = rootView.findViewById(R.id.rating);
            // The same build-once pattern for the rating, using TaskDispatcher3 of kind 0 and
            // LoadAppInfoTask of kind 6. RatingBarUpdater is attached through a method reference
            // to onResult.
            if (detailViewModel.rating == null) {
                detailViewModel.rating = new MediatorLiveData();
                detailViewModel.rating.addSource(detailViewModel.playStoreData, new TaskDispatcher3(detailViewModel, (byte) 0));
                detailViewModel.executor.submit(new LoadAppInfoTask(detailViewModel, (byte) 6));
            }
            detailViewModel.rating.observe(getViewLifecycleOwner(), new RatingBarUpdater(ratingBar, (byte) 0)::onResult);

            // runCallback posts "DATA_DELETED" or "ERROR" to iconData, so this kind 2 observer
            // also receives the result of clearing data.
            detailViewModel.iconData.observe(getViewLifecycleOwner(), new AppDetailCallback(this, (byte) 2));

            // ConsumerDispatch of kind 5 observes appLabel and receives the whole root view.
            detailViewModel.appLabel.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, rootView, (byte) 5));

            if (isInstalled) {
                // Usage and storage size are observed only for installed packages. SizeObserver of
                // kind 0 fills usageList, and kind 1 fills the storage list held in intentList.
                detailViewModel.usageStats.liveData.observe(getViewLifecycleOwner(), new SizeObserver(this, usageList, (byte) 0));

                detailViewModel.storageSize.observe(getViewLifecycleOwner(), new SizeObserver(this, intentList, (byte) 1));
            }

            View backupsCard = rootView.findViewById(R.id.backups_card_wrapper);
            // ListCardObserver receives the card, the backup action and the list, so backup
            // results can affect all three.
            detailViewModel.backups.liveData.observe(getViewLifecycleOwner(),
                    new ListCardObserver(this, backupsCard, backupAction, backupsList, (byte) 0));

            View historyCard = rootView.findViewById(R.id.history_card_wrapper);
            detailViewModel.history.observe(getViewLifecycleOwner(), new AppDetailListUpdater(this, historyCard, historyList));

            // For packages that are not installed, permissions go to AppDetailListUpdater of kind
            // 2. For installed packages they go to ListResultHandler further down, which also
            // receives permissionsLayout.
            if (!isInstalled) {
                detailViewModel.permissions.observe(getViewLifecycleOwner(), new AppDetailListUpdater(this, permsList, rootView, (byte) 2));
            }

            if (isInstalled) {
                // Public intents are created and loaded with LoadAppInfoTask of kind 9 only on
                // first use, then observed by AppDetailListUpdater of kind 3.
                if (detailViewModel.publicIntents == null) {
                    detailViewModel.publicIntents = new MutableLiveData();
                    detailViewModel.executor.submit(new LoadAppInfoTask(detailViewModel, (byte) 9));
                }
                detailViewModel.publicIntents.observe(getViewLifecycleOwner(), new AppDetailListUpdater(this, intentFilterList, rootView, (byte) 3));

                detailViewModel.permissions.observe(getViewLifecycleOwner(), new ListResultHandler(this, rootView, permsList, permissionsLayout));

                // The directories list is observed only for installed packages, with
                // AppDetailListUpdater of kind 4.
                detailViewModel.directories.observe(getViewLifecycleOwner(), new AppDetailListUpdater(this, directoryList, rootView, (byte) 4));
            }

            // AppDetailCallback of kind 3 receives export status and kind 4 receives status
            // messages, both through the view lifecycle.
            detailViewModel.exportStatus.observe(getViewLifecycleOwner(), new AppDetailCallback(this, (byte) 3));

            detailViewModel.statusMessage.observe(getViewLifecycleOwner(), new AppDetailCallback(this, (byte) 4));
        } else {
            // This is reached only when no package name is known. Every other view keeps its
            // layout default.
            rootView.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any failure in the archive lookup counts as not archived. Archived packages show the
     * archived text with a leading icon. Other packages show "version X", or an empty line when
     * version is null.
     */
    public final void updateVersionText(String packageName, String version) {
        boolean isArchived = false;
        try {
            PackageManager pm = requireContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            isArchived = ArchiveUtils.isArchived(info);
        } catch (Exception ignored) {
        }

        if (isArchived) {
            versionView.setText(R.string.archived);
            Drawable archiveDrawable = requireContext().getDrawable(R.drawable.ic_archive);
            if (archiveDrawable != null) {
                // mutate gives this drawable its own state, so the tint does not change other
                // users of the same ic_archive resource.
                archiveDrawable = archiveDrawable.mutate();
                // The icon is 1.15 times the text size. For example, 40 px text gives
                // Math.round(46.0), so 46 by 46 px, tinted to match the text color.
                int size = Math.round(versionView.getTextSize() * 1.15f);
                archiveDrawable.setBounds(0, 0, size, size);
                archiveDrawable.setTint(versionView.getCurrentTextColor());
                versionView.setCompoundDrawablesRelative(archiveDrawable, null, null, null);
                // The gap between icon and text is 4 dp converted to pixels. For example, a
                // density of 2.75 gives Math.round(11.0), so 11 px.
                int pad = Math.round(getResources().getDisplayMetrics().density * 4);
                versionView.setCompoundDrawablePadding(pad);
            }
        } else {
            TextView versionTV = versionView;
            if (version != null) {
                versionTV.setText(requireActivity().getString(R.string.version) + " " + version);
                // Compound drawables are cleared in both non-archived branches, so an archive icon
                // set by an earlier call does not remain.
                versionView.setCompoundDrawablesRelative(null, null, null, null);
            } else {
                versionTV.setText("");
                versionView.setCompoundDrawablesRelative(null, null, null, null);
            }
        }
    }

    /**
     * Reads packageInfo, so it needs the lookup in onViewCreated to have succeeded. The label is
     * system_app when FLAG_SYSTEM is set and user_app otherwise. The tooltip is styled with
     * themeColor and tied to the view lifecycle.
     */
    @Override
    public final void userSystemIconClicked(View view) {
        String gen = ((MainActivity) activityRef.get()).getString(R.string.user_app);
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            gen = ((MainActivity) activityRef.get()).getString(R.string.system_app);
        }
        // Tooltip with the badge's label
        Context context = (Context) activityRef.get();
        Balloon.Builder builder = new Balloon.Builder(context);
        builder.setArrowOrientation(ArrowOrientation.TOP);
        builder.setIsVisibleArrow(false);
        builder.setPaddingLeft(16);
        builder.setPaddingRight(16);
        builder.setPaddingTop(8);
        builder.setPaddingBottom(8);
        builder.setMarginRight(Tools.dpToPx(context, 16));
        builder.setTextSize(15.0F);
        builder.setCornerRadius(8.0F);
        builder.setAlpha(0.8F);
        builder.setText(gen);
        builder.setTextColor(((Context) activityRef.get()).getColor(R.color.textPrimaryReverse));
        builder.setBackgroundColor(themeColor);
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
        builder.setLifecycleOwner(getViewLifecycleOwner());
        final Balloon balloon = builder.build();
        // view.post runs BalloonShowRunnable after the current message, and dismissWithDelay then
        // closes the tooltip after 2000 ms.
        view.post(new BalloonShowRunnable(balloon, view, balloon, view, 0));
        balloon.dismissWithDelay(2000L);
    }

    /**
     * Shows the same tooltip as userSystemIconClicked, with the paid label.
     */
    @Override
    public final void paidIconClicked(View view) {
        String gen = ((MainActivity) activityRef.get()).getString(R.string.paid);
        // Tooltip with the badge's label
        Context context = (Context) activityRef.get();
        Balloon.Builder builder = new Balloon.Builder(context);
        builder.setArrowOrientation(ArrowOrientation.TOP);
        builder.setIsVisibleArrow(false);
        builder.setPaddingLeft(16);
        builder.setPaddingRight(16);
        builder.setPaddingTop(8);
        builder.setPaddingBottom(8);
        builder.setMarginRight(Tools.dpToPx(context, 16));
        builder.setTextSize(15.0F);
        builder.setCornerRadius(8.0F);
        builder.setAlpha(0.8F);
        builder.setText(gen);
        builder.setTextColor(((Context) activityRef.get()).getColor(R.color.textPrimaryReverse));
        builder.setBackgroundColor(themeColor);
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
        builder.setLifecycleOwner(getViewLifecycleOwner());
        final Balloon balloon = builder.build();
        view.post(new BalloonShowRunnable(balloon, view, balloon, view, 0));
        balloon.dismissWithDelay(2000L);
    }

    /**
     * Shows the same tooltip as userSystemIconClicked, with the ad-free label.
     */
    @Override
    public final void adFreeIconClicked(View view) {
        String gen = ((MainActivity) activityRef.get()).getString(R.string.adfree);
        // Tooltip with the badge's label
        Context context = (Context) activityRef.get();
        Balloon.Builder builder = new Balloon.Builder(context);
        builder.setArrowOrientation(ArrowOrientation.TOP);
        builder.setIsVisibleArrow(false);
        builder.setPaddingLeft(16);
        builder.setPaddingRight(16);
        builder.setPaddingTop(8);
        builder.setPaddingBottom(8);
        builder.setMarginRight(Tools.dpToPx(context, 16));
        builder.setTextSize(15.0F);
        builder.setCornerRadius(8.0F);
        builder.setAlpha(0.8F);
        builder.setText(gen);
        builder.setTextColor(((Context) activityRef.get()).getColor(R.color.textPrimaryReverse));
        builder.setBackgroundColor(themeColor);
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
        builder.setLifecycleOwner(getViewLifecycleOwner());
        final Balloon balloon = builder.build();
        view.post(new BalloonShowRunnable(balloon, view, balloon, view, 0));
        balloon.dismissWithDelay(2000L);
    }

    /**
     * Checks in order: no "pbl" preference stored, a backup location that is not local (no
     * network, no Wi-Fi, the "pr" flag, or a direct service start), local with storage access, and
     * local without it. Each exception is only printed. Once onActivityResult stores a folder
     * under "pbl", the first branch is skipped.
     */
    public final void promptBackup() {
        AlertDialogBuilder builder;
        try {
            if (!FeatureFlags.contains("pbl")) {
                Drawable folderDrawable;
                if (Tools.isDarkTheme((Context) activityRef.get())) {
                    folderDrawable = ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder_dark);
                } else {
                    folderDrawable = ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder);
                }
                builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                AlertParams params = builder.params;
                // UninstallCallback of kind 0 handles the set-backup-folder button.
                builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new UninstallCallback(this, (byte) 0));
                params.title = requireActivity().getString(R.string.set_backupdir_msg);
                params.icon = folderDrawable;
                params.message = requireActivity().getString(R.string.set_backupdir_hint);
                alertDialog = builder.create();
                // The dialog is built and stored even when it is not shown, which happens when the
                // fragment is detached or its state is already saved.
                if (isAdded() && !isStateSaved()) {
                    alertDialog.show();
                }
            } else if (!NetworkUtils.isLocalBackupLocation()) {
                if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                    // The message puts the primary_backup_location label above the preferred
                    // backend name, separated by a newline. The no-Wi-Fi branch builds the same
                    // message.
                    String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + CursorColumns.getPreferredBackend(requireContext());
                    int icon_attr = R.drawable.ic_wifi_off;
                    if (Tools.isDarkTheme(requireContext())) {
                        icon_attr = R.drawable.ic_wifi_off_dark;
                    }
                    builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    // Neither network dialog's button has a listener, so both only dismiss. This
                    // one is labelled OK, while the no-Wi-Fi dialog uses Cancel.
                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    AlertParams params = builder.params;
                    params.title = requireActivity().getString(R.string.check_network);
                    params.iconId = icon_attr;
                    params.message = msg;
                    alertDialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        alertDialog.show();
                    }
                } else if (NetworkUtils.isWifiUnavailable(requireContext())) {
                    String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + CursorColumns.getPreferredBackend(requireContext());
                    int icon_attr = R.drawable.ic_wifi_off;
                    if (Tools.isDarkTheme(requireContext())) {
                        icon_attr = R.drawable.ic_wifi_off_dark;
                    }
                    builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                    AlertParams params = builder.params;
                    params.title = requireActivity().getString(R.string.wifi_not_connected);
                    params.iconId = icon_attr;
                    params.message = msg;
                    alertDialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        alertDialog.show();
                    }
                } else if (FeatureFlags.getBoolean("pr")) {
                    final ArrayList<String> values = new ArrayList<>();
                    // The list dialog receives a one-element list holding this package's name.
                    // packageInfo must be set for this to work.
                    values.add(packageInfo.packageName);
                    final ListDialogFragment dialogFragment = ListDialogFragment.newInstance(values);
                    try {
                        // An IllegalStateException from show, such as after state is saved, is
                        // ignored and no dialog appears.
                        dialogFragment.show(((MainActivity) activityRef.get()).getSupportFragmentManager(), "TAG");
                    } catch (IllegalStateException ignored) {
                    }
                } else {
                    Intent intentBackup = NetworkUtils.getBackupServiceIntent(detailViewModel.getApplication());
                    // The service gets the package in a one-element "packages" array and is
                    // started on the view model's application context.
                    intentBackup.putExtra("packages", new String[]{detailViewModel.appInfo.packageName});
                    detailViewModel.getApplication().startService(intentBackup);
                }
            } else if (NetworkUtils.hasStorageAccess(requireContext())) {
                // show backup dialog
                dialogFragment = BackupDialog.newInstance(this, appInfo.packageName);
                try {
                    // dialogFragment.TAG is used as the fragment tag. Any exception from show is
                    // ignored.
                    dialogFragment.show(getParentFragmentManager(), dialogFragment.TAG);
                } catch (Exception ignored) {
                }
            } else {
                alertDialog = BackupFolderDialog.create((Activity) activityRef.get());
                if (isAdded() && !isStateSaved()) {
                    alertDialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user where to save the APK. The result comes back to onActivityResult under request code 311.
     * Apps with splits are named .apks with a generic type, because the output is not a single
     * package archive.
     */
    public final void exportApk() {
        String apkName;
        if (appInfo.splitNames != null) {
            // Only spaces are removed from the label. For example, label "My App" with versionName
            // "1.2" gives "MyApp-1.2.apk", or "MyApp-1.2.apks" when the package has splits. A null
            // versionName appears as "null".
            apkName = appInfo.loadLabel(packageManager).toString().replace(" ", "") + "-" + packageInfo.versionName + ".apks";
        } else {
            apkName = appInfo.loadLabel(packageManager).toString().replace(" ", "") + "-" + packageInfo.versionName + ".apk";
        }
        Intent exportIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        exportIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (appInfo.splitNames != null) {
            exportIntent.setType("*/*");
        } else {
            exportIntent.setType("application/vnd.android.package-archive");
        }
        exportIntent.putExtra(Intent.EXTRA_TITLE, apkName);
        try {
            // Request code 311 brings the chosen document back to onActivityResult. If no picker
            // can handle the intent, a toast shows activity_not_found.
            startActivityForResult(exportIntent, 311);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(requireContext(), getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks where to save the icon as PNG. The result comes back to onActivityResult under request code 314.
     */
    public final void exportIcon() {
        String iconName;

        // For example, label "My App" gives "MyApp.png".
        iconName = appInfo.loadLabel(packageManager).toString().replace(" ", "") + ".png";
        Intent exportIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        exportIntent.addCategory(Intent.CATEGORY_OPENABLE);
        exportIntent.setType("image/png");
        exportIntent.putExtra(Intent.EXTRA_TITLE, iconName);
        try {
            // Request code 314 brings the chosen document back to onActivityResult. Any failure
            // here shows the exception's message in a toast, and a failure of the toast itself is
            // ignored.
            startActivityForResult(exportIntent, 314);
        } catch (Exception ex) {
            try {
                Toast.makeText((Context) activityRef.get(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 329 is checked first and returns after storing the folder. A 329 result without
        // data falls through to the block below, where neither 311 nor 314 matches, so nothing
        // else happens.
        if (requestCode == 329 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                ((MainActivity) activityRef.get()).getContentResolver().takePersistableUriPermission(data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                FeatureFlags.putString("pbdsfs", data.getData().toString());
                FeatureFlags.putString("pbl", "FOLDER");
                return;
            }

        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 311) {
                // AppIconTask receives the whole result intent with the chosen document: kind 0
                // for the APK export (311) and kind 1 for the icon export (314).
                detailViewModel.executor.submit(new AppIconTask(detailViewModel, data, (byte) 0));
            } else if (requestCode == 314) {
                detailViewModel.executor.submit(new AppIconTask(detailViewModel, data, (byte) 1));
            }
        }
    }

    @Override
    public final void bundleIconClicked(View view) {
        // Assumes splitNames and splitSourceDirs are set and the same length. The list has one
        // entry more than the number of splits. For example, two splits give three rows: base.apk
        // first, then each split's file name, each followed by its formatted size.
        int length = appInfo.splitNames.length;
        CharSequence[] items = new CharSequence[length + 1];
        // File.length returns 0 for a missing file, so an unreadable path shows a size of 0 rather
        // than throwing.
        items[0] = "base.apk" + "\n" + Formatter.formatFileSize(requireContext(), new File(appInfo.sourceDir).length());
        for (int i = 0; i < length; i++) {
            File splitFile = new File(appInfo.splitSourceDirs[i]);
            items[i + 1] = splitFile.getName() + "\n" + Formatter.formatFileSize(requireContext(), splitFile.length());
        }
        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
        AlertParams params = builder.params;
        params.title = requireActivity().getString(R.string.bundle);
        params.iconId = R.drawable.ic_bundle;
        params.items = items;
        params.onClickListener = null;
        alertDialog = builder.create();
        if (isAdded() && !isStateSaved()) {
            alertDialog.show();
            try {
                ((androidx.appcompat.app.AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onAbiClicked(ApplicationInfo appInfo) {
        // The ABI dialog receives the given ApplicationInfo, the theme color, and "apk" set to
        // false. It is shown only when attached and before state is saved.
        AbiDialogFragment dialog = new AbiDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("applicationinfo", appInfo);
        args.putInt("color", themeColor);
        args.putBoolean("apk", false);
        dialog.setArguments(args);
        if (isAdded() && !isStateSaved()) {
            dialog.show(getParentFragmentManager(), "abi");
        }
    }

    /**
     * Reads the navigation arguments before the view is built, then gets the MainViewModel whose
     * icon cache onViewCreated uses. A null model name returns early and leaves mainViewModel unset.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            appInfo = args.getParcelable("appinfo");
            transitionName = args.getString("transitionname");
            packageName = args.getString("packagename");
            appName = args.getString("appname");
        }

        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String modelName = modelClass.getQualifiedName();
        if (modelName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        mainViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), GlideImageLoader.class);

        // The following back callback is added with this fragment as lifecycle owner. It is active
        // only while the fragment is started and is removed when the fragment is destroyed.
        RangeState.getInstance().setState(7);
        ((MainActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

    }

    @Override
    public final void onDestroyView() {
        // Clearing rootView lets the destroyed view hierarchy be released while the fragment
        // itself stays alive, for example on the back stack.
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * Listens for the "flar2.appdashboard.backup_result_receiver" broadcast while active. onPause
     * undoes this.
     */
    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance((Context) activityRef.get()).registerReceiver(backupResultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));
    }

    @Override
    public final void onPause() {
        // The null check covers a pause before onViewCreated has created the receiver.
        super.onPause();
        if (backupResultReceiver != null) {
            LocalBroadcastManager.getInstance((Context) activityRef.get()).unregisterReceiver(backupResultReceiver);
        }
    }

    @Override
    public final void onPermissionsGranted(int permsCode, String msg) {
        // The interface's default handling runs first, and then the backup prompt is retried. A
        // denial does nothing here.
        DetailCallbacks.super.onPermissionsGranted(permsCode, msg);
        promptBackup();
    }

    @Override
    public final void onPermissionsDenied(int permsCode, String msg) {

    }

    @Override
    public final void onBackupFinished(Bundle args) {
        NetworkStatsLoader backups = detailViewModel.backups;
        // Reloads the backups list with DataLoadTask of kind 5 on the backups loader's own
        // executor. The observer attached in onViewCreated picks up the result.
        backups.taskExecutor.submit(new DataLoadTask(backups, (byte) 5));
    }

    @Override
    public final void onDataChanged() {
        // Both change callbacks resubmit app info loading on the view model executor: kind 1 for
        // data changes and kind 4 for ApplicationInfo changes.
        detailViewModel.executor.submit(new LoadAppInfoTask(detailViewModel, (byte) 1));
    }

    @Override
    public final void onAppInfoChanged(ApplicationInfo appInfo) {
        detailViewModel.executor.submit(new LoadAppInfoTask(detailViewModel, (byte) 4));
    }

    @Override
    public final void onAppRemoved(ApplicationInfo appInfo) {

    }

    public final void showHistory(String packageName) {
        // The history dialog receives the package name and theme color, and is shown only when
        // attached and before state is saved.
        HistoryDialogFragment historyDialogFragment = new HistoryDialogFragment();
        Bundle args = new Bundle();
        args.putString("packagename", packageName);
        args.putInt("color", themeColor);
        historyDialogFragment.setArguments(args);
        if (isAdded() && !isStateSaved()) {
            historyDialogFragment.show(getParentFragmentManager(), "history");
        }
    }

    /** A row of the backups card was tapped: the backup details screen of this package. */
    public final void showDetail(String backupName) {
        // Passes this screen's packageName field to openBackupDetails.
        openBackupDetails(packageName);
    }

    /**
     * Navigates to the backup details for a package. Either argument is left out when it is null.
     * Navigation is skipped unless isAdded() holds and getView() is set.
     */
    public final void openBackupDetails(String packageName) {
        Bundle args;
        try {
            args = new Bundle();
            if (packageName != null) {
                args.putString("packagename", packageName);
            }

            // The label is looked up through AppUtils for the given package, and it is added only
            // when it is not null.
            String mLabel = AppUtils.getAppLabel(requireContext(), packageName);
            if (mLabel != null) {
                args.putString("appname", mLabel);
            }

            if (isAdded() && getView() != null) {
                // No navigation options or extras are passed. Any exception, including one from
                // the label lookup, is printed, and no navigation happens.
                NavHostFragment.findNavController(this).navigate(R.id.action_appDetailFragment2_to_backupDetailsFragment2, args, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Kind 6: the wipe-data dialog was confirmed; the app's data is cleared as its cache is (AppDetailClickListener 1). */
    @Override
    public final void runCallback(byte kind) {
        final AppDetailsState viewModel = detailViewModel;
        // The view model and package name are copied into locals, so the background task holds
        // neither the fragment nor a later appInfo.
        final String pkg = appInfo.packageName;
        // The work runs on the view model executor. postValue hands the result to the main thread:
        // "DATA_DELETED" on success and "ERROR" otherwise.
        viewModel.executor.submit(() -> viewModel.iconData.postValue(unnamed.AppShellUtils.clearAppData(viewModel.application, java.util.Collections.singletonList(pkg)) ? "DATA_DELETED" : "ERROR"));
    }

    public final void showTags() {
        TagsBottomSheetFragment tagsBottomSheetFragment = new TagsBottomSheetFragment();
        Bundle args = new Bundle();
        // The bottom sheet receives the package under "pName" and the current tagList. It is shown
        // on the activity's fragment manager rather than the parent one.
        args.putString("pName", appInfo.packageName);
        args.putIntegerArrayList("tagList", tagList);
        tagsBottomSheetFragment.setArguments(args);
        if (isAdded() && !isStateSaved()) {
            tagsBottomSheetFragment.show(((MainActivity) activityRef.get()).getSupportFragmentManager(), "TAG");
        }
    }

    /**
     * Kind 2: the "open" action of the export snackbar opens the saved document (value: the
     * android.util.Pair of display path and document uri). Kind 3: the watchlist button toggles
     * this package on the watchlist (value: the button).
     */
    @Override
    public final void onDispatchClick(byte kind, Object value, View view) {
        if (kind == 2) {
            // The second item of the Pair is the document uri. Its MIME type comes from the
            // content resolver, and a read grant lets the receiving app open it.
            android.net.Uri uri = (android.net.Uri) ((android.util.Pair) value).second;
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(uri, requireContext().getContentResolver().getType(uri));
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                // When no app can view the document, a toast shows activity_not_found. Kinds other
                // than 2 and 3 do nothing.
                Toast.makeText(requireContext(), getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
            }
        } else if (kind == 3) {
            // value is the watchlist ImageView. WishlistToggleTask of kind 1 runs on the shared
            // thread pool, not on the main thread.
            MainApp.threadPool.execute(new WishlistToggleTask(this, (ImageView) value, (byte) 1));
        }
    }
}
