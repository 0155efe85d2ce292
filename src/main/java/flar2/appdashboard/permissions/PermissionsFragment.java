/*
 * Shows the permissions of one app. onCreate reads the app's color, package name and display name
 * from the fragment arguments. onViewCreated then builds a toolbar with that color and a title
 * shortened in portrait, loads the app icon through an activity-scoped GlideImageLoader ViewModel,
 * and binds a list to a fragment-scoped PermissionRequest ViewModel. The list data arrives through
 * that ViewModel's permissions LiveData, which is created and loaded only while it is still null.
 * openPermissionSettings turns a permission name into a system settings action for the package,
 * and falls back to AppUtils.openAppSettings.
 */
package flar2.appdashboard.permissions;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppListAdapter2;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ClickActionListener;
import unnamed.KeyFactory2;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import unnamed.ListResultHandler;
import androidx.lifecycle.MutableLiveData;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.TaggedClickListener;
import unnamed.ViewModelCreator;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Arguments must be supplied before onViewCreated runs. appName, packageName and color are read
 * only in onCreate, and the portrait title code checks appName's length outside any try block.
 */
public class PermissionsFragment extends BaseFragment {

    /**
     * ARGB value from the "color" argument; it tints the navigation icon, title, progress bar and
     * the settings and reset buttons. It stays 0 when the key or the whole bundle is absent.
     */
    public int color;
    /**
     * Passed to the ViewModel factory, the icon loader and every settings shortcut except the
     * device-admin one.
     */
    public String packageName;
    public String appName;

    /**
     * Lives in this fragment's ViewModelStore, so it and its permissions LiveData survive a
     * configuration change while the view is rebuilt.
     */
    public PermissionRequest viewModel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: color 0 and null names.
        Bundle arguments = getArguments();
        if (arguments != null) {
            color = arguments.getInt("color");
            packageName = arguments.getString("packagename");
            appName = arguments.getString("appname");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permissions_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The cast assumes the toolbar's direct parent is the AppBarLayout. A null outline
        // provider removes its elevation shadow.
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        appBarLayout.setOutlineProvider(null);
        // The icon exists because home-as-up was enabled just above. SRC_ATOP recolors only its
        // opaque pixels.
        Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        String initials = appName;
        // In portrait, shorten long names to their initials or their capital letters
        if (requireActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Names of 14 characters or fewer are kept; longer ones first have "Information"
            // replaced with "Info".
            if (appName.length() > 14) {
                try {
                    initials = initials.replace("Information", "Info");
                    if (initials.length() > 14) {
                        // The split works on the original appName, not the shortened copy.
                        // Example: "My Device Info Tool" (19 chars) gives the words My, Device,
                        // Info, Tool.
                        String[] select = appName.split(" ");
                        StringBuilder next = new StringBuilder();
                        StringBuilder alt = new StringBuilder();
                        // alt gathers every uppercase letter in order, giving "MDIT" for the
                        // example.
                        for (int i = 0; i < appName.length(); i++) {
                            char letter = appName.charAt(i);
                            alt.append(Character.isUpperCase(letter) ? Character.toString(letter) : "");
                        }
                        for (int i = 0; i < select.length; i++) {
                            // A first word shorter than 3 characters is kept whole. A one-letter
                            // first word makes substring(0, 2) throw, so it adds nothing. Every
                            // other word adds its first character, so the example yields "MyDIT".
                            if (i == 0 && select[i].length() < 3) {
                                try {
                                    next.append(select[i].substring(0, 2));
                                } catch (StringIndexOutOfBoundsException ignored) {
                                }
                            } else {
                                // An empty word from consecutive spaces makes charAt(0) throw; the
                                // outer catch then restores the full name.
                                next.append(select[i].charAt(0));
                            }
                        }
                        initials = next.toString();
                        // The longer abbreviation wins: "MyDIT" (5) beats "MDIT" (4).
                        if (alt.length() > initials.length()) initials = alt.toString();
                    }
                } catch (Exception e) {
                    initials = appName;
                }
            }
        }
        String toolbarTitleText;
        try {
            // Results shorter than 4 characters fall back to the full name. In landscape, initials
            // still equals appName, so the title is the full name with "Information" shortened.
            toolbarTitleText = (initials.length() < 4 ? appName : initials).replace("Information", "Info");
            // A title still over 14 characters is drawn at 18sp.
            if (toolbarTitleText.length() > 14) {
                toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        } catch (Exception e) {
            // Any exception here falls back to the unmodified name.
            toolbarTitleText = appName;
        }
        toolbarTitle.setText(toolbarTitleText);
        toolbarTitle.setTextColor(color);

        ImageView toolbarIcon = view.findViewById(R.id.toolbar_icon);
        FragmentActivity activity = requireActivity();
        // The loader comes from the activity's store, so every fragment in this activity shares
        // one GlideImageLoader instance and its glide field.
        ViewModelStore activityStore = activity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = activity.getDefaultViewModelProviderFactory();
        CreationExtras activityExtras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory, activityExtras);
        KClass loaderClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String loaderName = loaderClass.getQualifiedName();
        // Kotlin reports no qualified name for local or anonymous classes, so no key can be built
        // and setup stops here.
        if (loaderName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // This key is the one ViewModelProvider.get(Class) builds by default, so the lookup finds
        // the same instance as a plain get call would.
        FeatureFlags.loadAppIcon(activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderName), GlideImageLoader.class).glide, toolbarIcon, packageName);

        final View placeholder = view.findViewById(R.id.placeholder);

        // The outer progress view is shown before loading begins. It and the tinted progressBar
        // are both handed to the list observer.
        View progress = view.findViewById(R.id.progressbar);
        progress.setVisibility(View.VISIBLE);

        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));

        ImageView settingsButton = view.findViewById(R.id.settings);
        settingsButton.setImageTintList(ColorStateList.valueOf(color));
        settingsButton.setOnClickListener(new TaggedClickListener(this, (byte) 28));

        ImageView resetButton = view.findViewById(R.id.reset_permissions);
        // The reset button is shown only when the "pr" or "ps" flag is on. Otherwise it keeps the
        // visibility the layout gives it and has no click handler.
        if (FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("ps")) {
            resetButton.setVisibility(View.VISIBLE);
            resetButton.setImageTintList(ColorStateList.valueOf(color));
            resetButton.setOnClickListener(new ClickActionListener(this, view, (byte) 24));
        }

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        requireActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // getItemAnimator can return null; the cast-and-call then throws and the exception is
        // ignored.
        try {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (NullPointerException ignored) {
        }
        // With no animator at all, list updates apply without add, remove or change animations.
        recyclerView.setItemAnimator(null);

        Application application = requireActivity().getApplication();
        // The factory gets the application and packageName. The ViewModel it builds is kept in
        // this fragment's store, not the activity's.
        ViewModelCreator factory = new ViewModelCreator(application, packageName, (byte) 2);
        ViewModelStore store = getViewModelStore();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PermissionRequest.class);
        String viewModelName = viewModelClass.getQualifiedName();
        if (viewModelName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(viewModelName), PermissionRequest.class);
        Context context = requireContext();
        new ArrayList<>();
        AppListAdapter2 adapter = new AppListAdapter2(context, this);
        recyclerView.setAdapter(adapter);

        // The LiveData is created and loaded only while it is null. A ViewModel kept across a
        // rotation therefore reuses its loaded data instead of loading again.
        if (viewModel.permissions == null) {
            viewModel.permissions = new MutableLiveData<>();
            viewModel.loadPermissions();
        }
        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, so a recreated view is not updated twice.
        viewModel.permissions.observe(getViewLifecycleOwner(), new ListResultHandler(placeholder, adapter, progressBar, progress));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * permission must be non-null, because a switch on a null String throws NullPointerException.
     * Each listed special permission opens its settings action for packageName through
     * PermissionUtils.openSettings.
     */
    public final void openPermissionSettings(String permission) {
        switch (permission) {

            case "android.permission.REQUEST_INSTALL_PACKAGES":
                PermissionUtils.openSettings(requireContext(), "android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageName);
                break;
            case "android.permission.BIND_INPUT_METHOD":
                PermissionUtils.openSettings(requireContext(), "android.settings.INPUT_METHOD_SETTINGS", packageName);
                break;
            case "android.permission.BIND_ACCESSIBILITY_SERVICE":
                PermissionUtils.openSettings(requireContext(), "android.settings.ACCESSIBILITY_SETTINGS", packageName);
                break;
            case "android.permission.SCHEDULE_EXACT_ALARM":
                PermissionUtils.openSettings(requireContext(), "android.settings.REQUEST_SCHEDULE_EXACT_ALARM", packageName);
                break;
            case "android.permission.MANAGE_MEDIA":
                PermissionUtils.openSettings(requireContext(), "android.settings.REQUEST_MANAGE_MEDIA", packageName);
                break;
            case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                PermissionUtils.openSettings(requireContext(), "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", packageName);
                break;
            case "android.permission.PACKAGE_USAGE_STATS":
                PermissionUtils.openSettings(requireContext(), "android.settings.USAGE_ACCESS_SETTINGS", packageName);
                break;
            case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                PermissionUtils.openSettings(requireContext(), "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", packageName);
                break;
            case "android.permission.BIND_TV_INPUT":
                PermissionUtils.openSettings(requireContext(), "android.settings.PICTURE_IN_PICTURE_SETTINGS", packageName);
                break;
            case "android.permission.SYSTEM_ALERT_WINDOW":
                PermissionUtils.openSettings(requireContext(), "android.settings.action.MANAGE_OVERLAY_PERMISSION", packageName);
                break;
            case "android.permission.BIND_DREAM_SERVICE":
                PermissionUtils.openSettings(requireContext(), "android.settings.DREAM_SETTINGS", packageName);
                break;
            case "android.permission.BIND_VR_LISTENER_SERVICE":
                PermissionUtils.openSettings(requireContext(), "android.settings.VR_LISTENER_SETTINGS", packageName);
                break;
            case "android.permission.ACCESS_NOTIFICATION_POLICY":
                PermissionUtils.openSettings(requireContext(), "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", packageName);
                break;
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                PermissionUtils.openSettings(requireContext(), "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", packageName);
                break;
            // Device admin settings are opened by an explicit component in the system Settings
            // app, and no package name is passed.
            case "android.permission.BIND_DEVICE_ADMIN":
                startActivity(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings")));
                break;
            case "android.permission.WRITE_SETTINGS":
                PermissionUtils.openSettings(requireContext(), "android.settings.action.MANAGE_WRITE_SETTINGS", packageName);
                break;
            // Any permission not listed, including every ordinary runtime permission, goes to
            // AppUtils.openAppSettings with the package name.
            default:
                AppUtils.openAppSettings(requireContext(), packageName);
        }
    }

}
