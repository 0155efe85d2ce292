/*
 * Bottom sheet of actions for a single app, configured from the "packagename", "appname" and
 * "usageonly" arguments. onCreateView inflates the layout, loads the icon and tints the title with
 * the icon's dominant colour. It then wires open, details, settings, uninstall, notes and tags to
 * listener objects that call back into this fragment through onDispatchClick, onOptionClick and
 * onChange. For a package that is not installed, only notes and tags remain visible. The
 * RangeState index is read in onCreate and written back in onResume.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;

public class AppOptionsSheet2 extends BottomSheetDialogFragment implements ChangeListener.Owner, UninstallClickListener.Target, DispatchClickListener.Owner, OptionClickListener.ColorOwner {
    /**
     * Any dialog stored here is dismissed in onStop if it is still showing.
     */
    public AlertDialog dialog;
    public String packageName;
    public String appName;
    public boolean usageOnly;
    /**
     * Filled by onChange with the tag ids of this package's tag rows.
     */
    public final ArrayList usageItems = new ArrayList<>();
    /**
     * Stays null unless the package is installed and the lookup at onCreateView succeeds.
     */
    public ApplicationInfo installedAppInfo = null;
    /**
     * The RangeState index as it was when the sheet was created, restored on every resume.
     */
    public int lastTab;


    /**
     * This factory always passes usageonly as false, so the usage-only layout is reached only
     * through other argument bundles.
     */
    public static AppOptionsSheet2 newInstance(String packageName, String appName) {
        AppOptionsSheet2 pickerFrag = new AppOptionsSheet2();
        Bundle args = new Bundle();
        args.putString("packagename", packageName);
        args.putString("appname", appName);
        args.putBoolean("usageonly", false);
        pickerFrag.setArguments(args);
        return pickerFrag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the name fields stay null and usageOnly stays false.
        if (arguments != null) {
            packageName = arguments.getString("packagename");
            appName = arguments.getString("appname");
            usageOnly = arguments.getBoolean("usageonly");
        }
        lastTab = (Integer) RangeState.getInstance().index;
    }


    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.usage_app_options_bottomsheet, container, false);
        try {
            // The exception is caught and printed, so a failure here, for example when getDialog
            // returns null, does not stop the view from being built.
            getDialog().setOnShowListener(new DialogShowListener((byte) 2));
        }catch (Exception e){
            e.printStackTrace();
        }
        PackageManager pm = requireContext().getApplicationContext().getPackageManager();

        ImageView appIcon = rootView.findViewById(R.id.icon);
        GlideImageLoader imageLoader = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
        FeatureFlags.load(imageLoader.glide, appIcon, packageName);

        // The colour is read from whatever drawable the icon view holds right after the load call,
        // and it tints the title, the usage adapter and the notes screen.
        final int color = Tools.getDominantColor(requireContext(), appIcon.getDrawable());

        TextView title = rootView.findViewById(R.id.title);
        title.setText(appName);
        title.setTextColor(color);

        View openApp = rootView.findViewById(R.id.open);
        View appDetails = rootView.findViewById(R.id.details);
        View appSettings = rootView.findViewById(R.id.settings);
        View appNotes = rootView.findViewById(R.id.notes);
        View appTags = rootView.findViewById(R.id.tags);
        View uninstallApp = rootView.findViewById(R.id.uninstall);
        View divider = rootView.findViewById(R.id.divider);

        RecyclerView usageList = rootView.findViewById(R.id.app_usage_recyclerview);

        // Usage-only mode hides the launch, details, settings and uninstall rows and the divider,
        // but leaves notes and tags.
        if (usageOnly) {
            openApp.setVisibility(View.GONE);
            appDetails.setVisibility(View.GONE);
            appSettings.setVisibility(View.GONE);
            uninstallApp.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (AppUtils.isPackageInstalled(requireContext(), packageName)) {
            try {
                installedAppInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Apps without a launcher intent get no open row.
            if (pm.getLaunchIntentForPackage(packageName) == null) {
                openApp.setVisibility(View.GONE);
            } else {
                // Kind 9 routes the tap to onDispatchClick, with the PackageManager as its value.
                openApp.setOnClickListener(new DispatchClickListener(this, pm, (byte) 9));
            }
            // Kinds 0 to 3 tell the shared listener which row was tapped: details, settings,
            // uninstall or tags.
            appDetails.setOnClickListener(new AppOptionsClickListener(this, (byte) 0));
            appSettings.setOnClickListener(new AppOptionsClickListener(this, (byte) 1));
            uninstallApp.setOnClickListener(new AppOptionsClickListener(this, (byte) 2));
            PackageInfoAdapter mAdapter;
            // The adapter starts empty; the observer at the end of this branch fills the list.
            mAdapter = new PackageInfoAdapter(new ArrayList<>(), requireActivity());
            mAdapter.primaryColor = color;
            RecyclerView.LayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(requireActivity());
            usageList.setLayoutManager(mLayoutManager);
            usageList.setAdapter(mAdapter);

            UsageSheetViewModel repViewModel = new ViewModelProvider(this).get(UsageSheetViewModel.class);
            ApplicationInfo appInfo = installedAppInfo;

            // The view model outlives view recreation, so the usage load is submitted only once;
            // later views just observe the existing data.
            if (repViewModel.usageLiveData == null) {
                repViewModel.usageLiveData = new MutableLiveData<>();
                // installedAppInfo may still be null here if the lookup above threw.
                repViewModel.executor.submit(new UsageLoader(repViewModel, appInfo, false, color));
            }
            repViewModel.usageLiveData.observe(this, new ConsumerDispatch(this, usageList, (byte) 7));

        } else {
            // Not installed: everything except notes and tags is hidden, including the usage list.
            usageList.setVisibility(View.GONE);
            openApp.setVisibility(View.GONE);
            appDetails.setVisibility(View.GONE);
            uninstallApp.setVisibility(View.GONE);
            appSettings.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }

        // Kind 2 with the icon colour reaches onOptionClick.
        appNotes.setOnClickListener(new OptionClickListener(this, color, (byte) 2));

        TagsViewModel tViewModel = new ViewModelProvider(this).get(TagsViewModel.class);

        // Each emission of the package's tag cross-references arrives in onChange as kind 7.
        tViewModel.queryCrossRefs(packageName).observe(this, new ChangeListener(this, (byte) 7));


        appTags.setOnClickListener(new AppOptionsClickListener(this, (byte) 3));

        return rootView;
    }

    /** Kind 7: the package's tag rows (AppFilter with its AppEntry2 tags) give usageItems its tag ids. */
    @Override
    public final void onChange(byte kind, Object value) {
        if (kind != 7) {
            return;
        }
        // The list is cleared before the null check, so a null emission leaves no stale tag ids.
        usageItems.clear();
        if (value == null) {
            return;
        }
        // Each row is cast to AppResult; rows whose tag list is null add nothing.
        for (Object row : (java.util.List) value) {
            java.util.List tags = ((AppResult) row).tags;
            if (tags != null) {
                for (Object tag : tags) {
                    usageItems.add(((AppEntry2) tag).tagId);
                }
            }
        }
    }

    /** The sheet's app is what the uninstall dialog removes. */
    @Override
    public java.util.List<String> getPackagesToUninstall() {
        // The returned list is immutable and holds exactly one package.
        return java.util.Collections.singletonList(packageName);
    }

    /** Once the uninstall started the sheet closes. */
    @Override
    public void onUninstallStarted() {
        dismiss();
    }

    @Override
    public final void onResume() {
        // The saved tab is restored.
        super.onResume();
        RangeState.getInstance().setIndex(lastTab);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The field is copied once, so the null check and isShowing look at the same dialog.
        Dialog shown = dialog;
        if ((shown != null) && (shown.isShowing()))
            dialog.dismiss();
    }



    /** Kind 9: "open" starts the app (value: the PackageManager) and the sheet closes. */
    @Override
    public final void onDispatchClick(byte kind, Object value, android.view.View view) {
        android.content.Intent launch = ((android.content.pm.PackageManager) value).getLaunchIntentForPackage(packageName);
        // With no launch intent nothing starts, but the sheet still closes.
        if (launch != null) {
            // NEW_TASK starts the target app in its own task rather than on top of this one.
            launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // A failed start is only printed, so dismiss still runs.
                startActivity(launch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    /** The notes button: the app's notes screen, in the sheet's colour; the sheet closes. */
    @Override
    public final void onOptionClick(int kind, int color, android.view.View view) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        // The notes screen receives the same colour as the title.
        bundle.putInt("color", color);
        try {
            // A navigation failure is printed and the sheet is dismissed anyway.
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(flar2.appdashboard.R.id.notesFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
