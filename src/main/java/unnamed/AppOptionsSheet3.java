/*
 * Builds a bottom sheet of actions and network-usage figures for one package. newInstance packs
 * the package, app name and a usage-only flag into arguments, and onCreate reads them back along
 * with the shared RangeState index. onCreateView tints the app name with a colour taken from the
 * icon view. It also ties a calendar and five usage text views to a fragment-scoped
 * UsageSheetViewModel. The open, details, settings and uninstall controls are wired only when the
 * package is installed. Tag changes come from a TagsViewModel into onChange, and the notes button
 * navigates through onOptionClick. onResume writes the captured index back into RangeState each
 * time the sheet returns.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;

public class AppOptionsSheet3 extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements ChangeListener.Owner, OptionClickListener.ColorOwner {
    /**
     * Filled by onChange whenever the cross-reference query set up in onCreateView emits; empty
     * until its first emission.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Closed by onPause when it is showing; null means there is nothing to close.
     */
    public android.app.Dialog dialog;
    public String packageName;
    public String appName;
    /**
     * The RangeState index captured in onCreate, written back on every resume.
     */
    public int savedState;
    /**
     * When true the open, details, settings and uninstall buttons and the divider are hidden,
     * while the calendar, usage figures, notes and tags stay.
     */
    public boolean usageOnly;
    /**
     * Set only after the package is found installed; handed to the details and uninstall listeners
     * and the usage task, and null when the package is missing.
     */
    public ApplicationInfo appInfo;

    /**
     * Uses the same keys onCreate reads; usageonly is always false here, so sheets made by this
     * factory show the full set of actions.
     */
    public static AppOptionsSheet3 newInstance(String packageName, String appName) {
        Bundle args = new Bundle();
        args.putString( "packagename", packageName);
        args.putString("appname", appName);
        args.putBoolean("usageonly", false);
        AppOptionsSheet3 f = new AppOptionsSheet3();
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both names stay null and usageOnly stays false.
        if (args != null) {
            packageName = args.getString("packagename");
            appName     = args.getString("appname");
            usageOnly   = args.getBoolean("usageonly");
        }
        // The cast unboxes the shared index so onResume can restore it if anything changed it
        // while the sheet was away.
        savedState = (Integer) RangeState.getInstance().index;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        contentView = inflater.inflate(R.layout.network_app_options_bottomsheet, container, false);
        // If getDialog() is null or the call fails, the exception is only logged and the sheet
        // opens without this show listener.
        try {
            getDialog().setOnShowListener(new DialogShowListener((byte) 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager = requireContext().getApplicationContext().getPackageManager();
        ViewModelStore usageStore = getViewModelStore();
        ViewModelProvider.Factory usageFactory = getDefaultViewModelProviderFactory();
        CreationExtras usageExtras = getDefaultViewModelCreationExtras();
        // Scoped to this fragment's store, so the usage view model outlives a rebuilt view and is
        // cleared only when the sheet itself is finished.
        ViewModelProvider usageProvider = new ViewModelProvider(usageStore, usageFactory, usageExtras);
        kotlin.reflect.KClass usageClass = Reflection.getOrCreateKotlinClass(UsageSheetViewModel.class);
        String usageClassName = usageClass.getQualifiedName();
        // getQualifiedName is null only for local or anonymous classes; then Errors.fail runs and
        // a null view is returned, leaving the sheet without content.
        if (usageClassName == null) {
            Errors.fail("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // ViewModelProvider's default key plus the class name is the key get(Class) uses, so
        // lookups by class elsewhere reach this same instance.
        UsageSheetViewModel usageViewModel = (UsageSheetViewModel) usageProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(usageClassName), kotlin.jvm.JvmClassMappingKt.getJavaClass(usageClass));
        ImageView appIcon        = contentView.findViewById(R.id.icon);
        FragmentActivity activity = requireActivity();
        ViewModelStore activityStore = activity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = activity.getDefaultViewModelProviderFactory();
        CreationExtras activityExtras = activity.getDefaultViewModelCreationExtras();
        // Activity-scoped, so the image loader is shared by the fragments of this activity.
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory, activityExtras);
        kotlin.reflect.KClass loaderClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String loaderClassName = loaderClass.getQualifiedName();
        if (loaderClassName == null) {
            Errors.fail("Local and anonymous classes can not be ViewModels");
            return null;
        }
        GlideImageLoader imageLoader = (GlideImageLoader) activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderClassName), kotlin.jvm.JvmClassMappingKt.getJavaClass(loaderClass));
        // This call receives the icon view before getDominantColor reads that view's drawable, so
        // the colour depends on what the call has put there.
        FeatureFlags.load(imageLoader.glide, appIcon, packageName);
        // The colour tints the title and is given to the notes listener, which passes it on to
        // onOptionClick.
        int color = Tools.getDominantColor(requireContext(), appIcon.getDrawable());
        TextView appNameText = contentView.findViewById(R.id.title);
        appNameText.setText(appName);
        appNameText.setTextColor(color);
        View openBtn     = contentView.findViewById(R.id.open);
        View detailsBtn  = contentView.findViewById(R.id.details);
        View settingsBtn = contentView.findViewById(R.id.settings);
        View noteBtn     = contentView.findViewById(R.id.notes);
        View tagsBtn     = contentView.findViewById(R.id.tags);
        View uninstallBtn = contentView.findViewById(R.id.uninstall);
        View divider = contentView.findViewById(R.id.divider);
        CalendarView calendarView = contentView.findViewById(R.id.calendar);
        // Dates after now cannot be picked.
        calendarView.setMaxDate(System.currentTimeMillis());
        RangeState stateHolder = RangeState.getInstance();
        // Opens on the shared selected date, animated and centred.
        calendarView.setDate(stateHolder.getSelectedDate(), true, true);
        calendarView.setOnDateChangeListener(new DateChangeListener(this, usageViewModel, (byte) 0));
        TextView wifiUp    = contentView.findViewById(R.id.wifi_up);
        TextView wifiDown  = contentView.findViewById(R.id.wifi_down);
        TextView mobileUp  = contentView.findViewById(R.id.mobile_up);
        TextView mobileDown = contentView.findViewById(R.id.mobile_down);
        TextView total      = contentView.findViewById(R.id.total);
        if (usageOnly) {
            openBtn.setVisibility(View.GONE);
            detailsBtn.setVisibility(View.GONE);
            settingsBtn.setVisibility(View.GONE);
            uninstallBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        boolean isInstalled = AppUtils.isPackageInstalled(requireContext(), packageName);
        // Not installed: no usage figures are loaded and the action controls are hidden, but notes
        // and tags are still wired below.
        if (isInstalled) {
            PackageInfo packageInfo = null;
            // If either lookup fails, packageInfo stays null and the sheet is dismissed.
            try {
                appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                long minDate = packageInfo.firstInstallTime;
                // No date before the first install can be picked; e.g. an app installed ten days
                // ago offers only those ten days up to today.
                calendarView.setMinDate(minDate);
            } else {
                // Returns before notes and tags are wired, since the sheet is closing.
                dismiss();
                return contentView;
            }
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // A package with no launch intent gets no open button.
            if (launchIntent == null) {
                openBtn.setVisibility(View.GONE);
            } else {
                openBtn.setOnClickListener(new ClickActionListener(this, packageManager, (byte) 17));
            }

            detailsBtn.setOnClickListener(new AppActionListener(this, appInfo, (byte) 0));
            settingsBtn.setOnClickListener(new SimpleActionListener(this, (byte) 0));
            uninstallBtn.setOnClickListener( new AppActionListener(this, appInfo, (byte) 1));
            ApplicationInfo info = appInfo;
            // Load the usage data once per view model for the selected date
            if (usageViewModel.usageLiveData == null) {
                // The LiveData is in place before the task is submitted; a value set on it before
                // or after the observer is added still reaches the observer once it is active.
                usageViewModel.usageLiveData = new androidx.lifecycle.MutableLiveData();
                // The task's date is read from the view model's own rangeState.
                long selectedDate = usageViewModel.rangeState.getSelectedDate();
                usageViewModel.executor.submit(new UsageTask(usageViewModel, selectedDate, info, (byte) 3));
            }
            // Uses the fragment, not its view, as lifecycle owner; each emitted value fills the
            // five usage text views.
            usageViewModel.usageLiveData.observe(this, new UsageObserver(wifiUp, wifiDown, mobileUp, mobileDown, total, (byte) 0));
        } else {
            openBtn.setVisibility(View.GONE);
            detailsBtn.setVisibility(View.GONE);
            uninstallBtn.setVisibility(View.GONE);
            settingsBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        noteBtn.setOnClickListener(new OptionClickListener(this, color, (byte) 5));
        ViewModelStore tagsStore = getViewModelStore();
        ViewModelProvider.Factory tagsFactory = getDefaultViewModelProviderFactory();
        CreationExtras tagsExtras = getDefaultViewModelCreationExtras();
        ViewModelProvider tagsProvider = new ViewModelProvider(tagsStore, tagsFactory, tagsExtras);
        kotlin.reflect.KClass tagsClass = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
        String tagsClassName = tagsClass.getQualifiedName();
        if (tagsClassName == null) {
            Errors.fail("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // Fragment-scoped and fetched under the same default-key form as the usage view model.
        TagsViewModel viewModel = (TagsViewModel) tagsProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(tagsClassName), kotlin.jvm.JvmClassMappingKt.getJavaClass(tagsClass));
        // Each emission of the package's cross-references reaches onChange through ChangeListener.
        viewModel.queryCrossRefs(packageName).observe(this, new ChangeListener(this, (byte) 26));
        tagsBtn.setOnClickListener(new SimpleActionListener(this, (byte) 1));
        return contentView;
    }

    /** Kind 26: the app's tags changed; items holds their ids for the tag picker. */
    @Override
    public final void onChange(byte kind, Object value) {
        // The kind byte is not checked, so every call is handled as tag data.
        AppResult.collectTagIds(value, items);
    }

    /** After the app was opened from the sheet (ClickActionListener 17): the sheet closes. */
    public final void refreshState() {
        // Unlike dismiss, this does not throw if the host's state was already saved, which can
        // happen once the launched app is in front.
        dismissAllowingStateLoss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Undoes any change to the shared index made while this sheet was paused.
        RangeState.getInstance().setIndex(savedState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A null or hidden dialog is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The notes button: the app's notes screen, in the sheet's colour; the sheet closes. */
    @Override
    public final void onOptionClick(int kind, int color, android.view.View view) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Same keys as this sheet's own arguments, plus the colour, so the notes screen receives
        // the same app.
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putInt("color", color);
        // A navigation failure is only logged; the sheet is dismissed either way.
        try {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(flar2.appdashboard.R.id.notesFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
