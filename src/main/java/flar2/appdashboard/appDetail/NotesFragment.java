/*
 * Shows a notes screen for one app. onCreate reads the package name, display name and accent color
 * from the arguments. onViewCreated builds a tinted collapsing toolbar, binds the note editor,
 * rating bar and action buttons, and connects them to a DashboardViewModel held in this fragment's
 * own store. Background work (saving the note, loading two per-package LiveData sources, app-info
 * and backup tasks) goes to the view model's thread pool, and NotesObserver instances tied to the
 * view lifecycle receive the results. showBackupDialog picks among several dialogs by feature
 * flags and network state, and onPause hides the keyboard and closes any open options sheet.
 */
package flar2.appdashboard.appDetail;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppActionCallback;
import unnamed.AppBarOffsetListener2;
import unnamed.AppContext;
import unnamed.AppInfoTask;
import unnamed.AppOptionsBottomSheet;
import unnamed.ArrayUtil;
import unnamed.BackPressHandler;
import unnamed.BackupDialog;
import unnamed.ColorMath;
import unnamed.ClickListener;
import unnamed.DashboardViewModel;
import unnamed.DialogClickHandler;
import unnamed.FeatureFlags;
import unnamed.ListDialogFragment;
import unnamed.BackupFolderDialog;
import unnamed.NetworkUtils;
import unnamed.NotesObserver;
import unnamed.CursorColumns;
import unnamed.KeyFactory2;
import unnamed.PackageTask;
import unnamed.Reflection;
import unnamed.SwitchRunnable;

import kotlin.reflect.KClass;

public class NotesFragment extends AppContext implements AppActionCallback {
    /**
     * Assigned in onViewCreated. saveNote, handleAppInfo and showBackupDialog all dereference it,
     * so they depend on the view having been created.
     */
    public DashboardViewModel viewModel;
    public RatingBar ratingBar;
    /**
     * Assigned in onViewCreated. onPause uses its window token to hide the soft keyboard.
     */
    public AppCompatEditText noteEditText;
    public String packageName;
    public String appName;
    public int color;
    /**
     * Null when no sheet is open. onPause dismisses it and clears the field.
     */
    public AppOptionsBottomSheet sheet;
    /**
     * Holds the dialog that showBackupDialog built most recently, whichever branch built it.
     */
    public android.app.Dialog dialog;
    public BackupDialog dialogFragment;
    /**
     * Registered in onViewCreated against the view lifecycle owner, so it is removed when the view
     * is destroyed.
     */
    public final BackPressHandler backCallback = new BackPressHandler(this, (byte) 17);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults: null names and color 0, and that 0
        // later tints the toolbar icon, images and buttons.
        if (arguments != null) {
            packageName = arguments.getString("packagename");
            color = arguments.getInt("color");
            appName = arguments.getString("appname");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.notes_fragment, container, false);
        return view;
    }

    public final void saveNote() {
        try {
            // Blank or whitespace-only text is not submitted. When text is submitted, the
            // untrimmed string is sent, not the trimmed one.
            if (!(noteEditText.getText().toString().trim().isEmpty())) {
                // The task gets the view model, the package name and the full note text.
                viewModel.threadPool.submit(new SwitchRunnable(viewModel, packageName, noteEditText.getText().toString(), (byte) 28));
            }
        } catch (NullPointerException ignored) {
        }

    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        // Adding the callback on every view creation is safe because each registration ends with
        // its view's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        Toolbar toolbar;
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        // Throws if the activity has no support action bar after the toolbar was set.
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Tints the up arrow enabled above with the app's color.
        toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitle("");

        TextView toolbarTitleExpanded;
        TextView toolbarTitle, toolbarSummary;
        toolbarSummary = view.findViewById(R.id.toolbar_summary_expanded);
        toolbarTitleExpanded = view.findViewById(R.id.toolbar_title_expanded);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setNavigationOnClickListener(new ClickListener(this, (byte) 0));
        // The faint, low-alpha app color is composited over the theme background below, giving
        // colorBiased, a lightly tinted background.
        int alphaColor = ColorMath.withAlpha(color, 20);
        int colorDiv = requireContext().getColor(R.color.background);
        final int colorBiased = androidx.core.graphics.ColorUtils.compositeColors(alphaColor, colorDiv);

        toolbarTitleExpanded.setText(appName);
        toolbarTitle.setText(appName);
        toolbarTitleExpanded.setTextColor(color);
        toolbarSummary.setText(packageName);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        // The app bar starts with the plain background color. The listener below receives both the
        // plain and the tinted color together with the collapsed title view.
        appBarLayout.setBackgroundTintList(ColorStateList.valueOf(colorDiv));
        final int finalColorDiv = colorDiv;
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener2(this, appBarLayout, finalColorDiv, toolbarTitle, colorBiased));

        ImageView toolbarIcon = view.findViewById(R.id.toolbar_icon);
        toolbarIcon.setImageDrawable(ArrayUtil.getAppIcon(requireContext(), packageName));

        noteEditText = view.findViewById(R.id.edit_text);
        // Uses this fragment's own ViewModelStore, so the view model and its loaded sources
        // survive view recreation and configuration changes, but not the fragment itself.
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras());
        KClass modelClass = Reflection.getOrCreateKotlinClass(DashboardViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The key follows ViewModelProvider's default-key format, so a plain
        // get(DashboardViewModel.class) on the same store returns this same instance.
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), DashboardViewModel.class);

        // Each observer is told apart by its kind byte: 0 and 1 here, 2 and 3 for the package
        // sources below.
        viewModel.resultsLiveData.observe(getViewLifecycleOwner(), new NotesObserver(this, (byte) 0));
        viewModel.messageLiveData.observe(getViewLifecycleOwner(), new NotesObserver(this, (byte) 1));
        // Both note sources are loaded lazily, only on first access
        if (viewModel.unusedAppsSource == null) {
            // Creating the LiveData before submitting the task means a recreated view finds it
            // non-null and reuses the loaded value instead of loading again.
            viewModel.unusedAppsSource = new MutableLiveData<>();
            viewModel.threadPool.submit(new PackageTask(viewModel, packageName, (byte) 2));
        }
        // Observed on every view creation, so a new view receives the last value already
        // delivered.
        viewModel.unusedAppsSource.observe(getViewLifecycleOwner(), new NotesObserver(this, (byte) 2));
        if (viewModel.backupAppsSource == null) {
            viewModel.backupAppsSource = new MutableLiveData<>();
            viewModel.threadPool.submit(new PackageTask(viewModel, packageName, (byte) 1));
        }
        viewModel.backupAppsSource.observe(getViewLifecycleOwner(), new NotesObserver(this, (byte) 3));

        ImageView manage;
        manage = view.findViewById(R.id.manage);
        manage.setImageTintList(ColorStateList.valueOf(color));
        // Each image and button gets a ClickListener with its own kind byte. Kinds 3, 4 and 5 go
        // to the three tinted icons.
        manage.setOnClickListener(new ClickListener(this, (byte) 3));

        ImageView backup;
        backup = view.findViewById(R.id.info);
        backup.setImageTintList(ColorStateList.valueOf(color));
        backup.setOnClickListener(new ClickListener(this, (byte) 4));

        ImageView auto_save;
        auto_save = view.findViewById(R.id.auto);
        auto_save.setImageTintList(ColorStateList.valueOf(color));
        auto_save.setOnClickListener(new ClickListener(this, (byte) 5));

        MaterialButton delete_btn = view.findViewById(R.id.delete_button);
        delete_btn.setTextColor(color);
        delete_btn.setOnClickListener(new ClickListener(this, (byte) 1));

        MaterialButton save_btn = view.findViewById(R.id.save_button);
        save_btn.setBackgroundColor(color);
        // The save button is filled with the app color, while the delete button only uses it for
        // its text.
        save_btn.setOnClickListener(new ClickListener(this, (byte) 2));

        // Only looked up here; no listener is attached in this method.
        ratingBar = view.findViewById(R.id.rating);
    }

    public final void handleAppInfo(ApplicationInfo applicationInfo) {
        // Passes the given ApplicationInfo with the view model to a background task of kind 13.
        viewModel.threadPool.submit(new AppInfoTask(viewModel, applicationInfo, (byte) 13));
    }

    /** The options sheet's backup row (AppActionClickListener2 kind 8) asks for this app's backup. */
    @Override
    public final void onAppLongClick(ApplicationInfo appInfo) {
        showBackupDialog(appInfo);
    }

    /**
     * Without the "pbl" flag, it asks the user to set a backup folder. With the flag, it either
     * shows backup options or, for a non-null package name, checks network state, then the "pr"
     * flag, before starting a backup task directly.
     */
    public final void showBackupDialog(ApplicationInfo info) {
        try {
            if (FeatureFlags.contains("pbl")) {

                if (NetworkUtils.shouldShowBackupOptions()) {
                    // When backup options exist, the backup dialog fragment is shown; otherwise a
                    // folder dialog is created.
                    if (NetworkUtils.hasBackupOptions(requireContext())) {
                        dialogFragment = BackupDialog.newInstance(this, packageName);
                        try {
                            // Showing after the activity saved its state throws
                            // IllegalStateException. It is swallowed, so the dialog simply does
                            // not appear.
                            dialogFragment.show(getParentFragmentManager(), dialogFragment.dialogTag);
                        } catch (IllegalStateException ignored) {
                        }
                    } else {
                        dialog = BackupFolderDialog.create(requireActivity());
                        // Shown only while the fragment is added and not being removed; otherwise
                        // the built dialog stays hidden.
                        if (isAdded() && !isRemoving()) {
                            dialog.show();
                        }
                    }
                } else if (packageName != null) {
                    if (NetworkUtils.isOffline(requireContext())) {
                        int image;
                        // The message puts the backup location label and the preferred backend on
                        // two lines.
                        String message = requireActivity().getString(R.string.primary_backup_location) + "\n" + CursorColumns.getPreferredBackend(requireContext());
                        // The icon variant follows the current theme, dark or light.
                        if (Tools.isDarkTheme(requireContext())){
                            image = R.drawable.ic_wifi_off_dark;
                        }else{
                            image = R.drawable.ic_wifi_off;
                        }
                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) contextRef.get(), R.style.AppTheme_AlertDialogTheme);
                        builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                        AlertParams params = builder.params;
                        params.title = requireActivity().getString(R.string.check_network);
                        params.iconId = image;
                        params.message = message;
                        dialog = builder.create();
                        if (isAdded() && !isRemoving()) {
                            dialog.show();
                        }
                    } else if (NetworkUtils.isWifiRequiredButMissing(requireContext())) {
                        int image;
                        String message = requireActivity().getString(R.string.primary_backup_location) + "\n" + CursorColumns.getPreferredBackend(requireContext());
                        if (Tools.isDarkTheme(requireContext())) {
                            image = R.drawable.ic_wifi_off_dark;
                        } else {
                            image = R.drawable.ic_wifi_off;
                        }
                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) contextRef.get(), R.style.AppTheme_AlertDialogTheme);
                        builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                        AlertParams params = builder.params;
                        params.title = requireActivity().getString(R.string.wifi_not_connected);
                        params.iconId = image;
                        params.message = message;
                        dialog = builder.create();
                        if (isAdded() && !isRemoving()) {
                            dialog.show();
                        }
                    } else if (FeatureFlags.isEnabled("pr")) {
                        // The list dialog receives a single-element list holding this app's
                        // package name.
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add(packageName);
                        ListDialogFragment listDialog = ListDialogFragment.newInstance(strings);
                        try {
                            listDialog.show(requireActivity().getSupportFragmentManager(), "TAG");
                        } catch (IllegalStateException ignored) {
                        }
                    } else {
                        // With no network problem and no "pr" flag, the backup task runs directly
                        // with kind 3.
                        viewModel.threadPool.submit(new PackageTask(viewModel, packageName, (byte) 3));
                    }
                }
            } else {
                Drawable d;
                if (Tools.isDarkTheme(requireActivity())) {
                    d = requireActivity().getDrawable(R.drawable.ic_action_folder_dark);
                } else {
                    d = requireActivity().getDrawable(R.drawable.ic_action_folder);
                }
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) contextRef.get(), R.style.AppTheme_AlertDialogTheme);
                AlertParams params = builder.params;
                // Only this dialog's positive button has a handler (kind 8); the network dialogs
                // pass null and just close.
                builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new DialogClickHandler(this, (byte) 8));
                params.title = requireActivity().getString(R.string.set_backupdir_msg);
                params.icon = d;
                params.message = requireActivity().getString(R.string.set_backupdir_hint);
                dialog = builder.create();
                if (isAdded() && !isRemoving()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Any exception from the checks or dialogs is printed and swallowed, so a failure
            // means no dialog and no task.
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard before the screen goes to the background.
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
        if (sheet != null) {
            // Dismissing with state loss avoids an exception if state was already saved. Clearing
            // the field keeps a later pause from dismissing the same sheet again.
            sheet.dismissAllowingStateLoss();
            sheet = null;
        }
    }
}
