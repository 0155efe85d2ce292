/*
 * Shows a bottom sheet of actions for one package, passed in by package name and app name. It
 * loads the app icon and takes its dominant colour for the title, the usage list and the notes
 * screen. For an installed app it wires open, details, settings and uninstall, and loads usage
 * rows through a view model. The notes and tags actions stay available in every case. A shared
 * RangeState value is saved in onCreate and restored in onDestroy.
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

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;

public class AppOptionsSheet extends BottomSheetDialogFragment implements DispatchClickListener.Owner, OptionClickListener.ColorOwner {
    public androidx.appcompat.app.AlertDialog dialog;
    public ApplicationInfo applicationInfo = null;
    public final ArrayList items = new ArrayList<>();
    public String packageName;
    public String appName;
    public int savedValue;
    public boolean usageOnly;

    /**
     * Stores the names under the keys that onCreate reads back, and always sets usage-only to
     * false; a sheet made here shows the full set of actions.
     */
    public static AppOptionsSheet newInstance(String packageName, String appName) {
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putBoolean("usageonly", false);
        AppOptionsSheet appOptionsSheet = new AppOptionsSheet();
        appOptionsSheet.setArguments(bundle);
        return appOptionsSheet;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments, the names stay null and usageOnly stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.packageName = arguments.getString("packagename");
            this.appName = arguments.getString("appname");
            this.usageOnly = arguments.getBoolean("usageonly");
        }
        // RangeState is shared. Its value is saved here and put back in onDestroy, so changes made while
        // the sheet is open do not outlive it. The value must hold an Integer, or this cast
        // throws.
        this.savedValue = ((Integer) RangeState.getInstance().value).intValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.usage_app_options_bottomsheet, viewGroup, false);
        // A failure to set the show listener, for example when no dialog exists yet, is only
        // logged so the view is still built.
        try {
            getDialog().setOnShowListener(new DialogShowListener((byte) 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager = requireActivity().getPackageManager();
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        GlideImageLoader imageLoader = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
        FeatureFlags.loadIcon(imageLoader.glide, imageView, this.packageName);
        // The colour comes from whatever drawable the ImageView holds right after the icon load
        // starts; it is reused for the title, the adapter and the notes navigation.
        int dominantColor = Tools.getDominantColor(requireContext(), imageView.getDrawable());
        TextView textView = (TextView) view.findViewById(R.id.title);
        String str = this.appName;
        textView.setText(str);
        textView.setTextColor(dominantColor);
        final View openView = view.findViewById(R.id.open);
        final View detailsView = view.findViewById(R.id.details);
        final View settingsView = view.findViewById(R.id.settings);
        final View notesView = view.findViewById(R.id.notes);
        final View tagsView = view.findViewById(R.id.tags);
        final View uninstallView = view.findViewById(R.id.uninstall);
        final View dividerView = view.findViewById(R.id.divider);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_usage_recyclerview);
        // This hides the app-level actions but leaves the usage list, notes and tags; the
        // not-installed branch below hides the same views again plus the list.
        if (this.usageOnly) {
            openView.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
            settingsView.setVisibility(View.GONE);
            uninstallView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        if (AppUtils.isPackageInstalled(requireContext(), this.packageName)) {
            // If the lookup fails, applicationInfo stays null and that null is passed to
            // UsageLoader below.
            try {
                this.applicationInfo = packageManager.getApplicationInfo(this.packageName, 8192);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Without a launch intent there is nothing to open, so the button is hidden rather
            // than wired.
            if (packageManager.getLaunchIntentForPackage(this.packageName) == null) {
                openView.setVisibility(View.GONE);
            } else {
                openView.setOnClickListener(new DispatchClickListener(this, packageManager, (byte) 4));
            }
            detailsView.setOnClickListener(new DetailClickHandler(this, (byte) 0));
            settingsView.setOnClickListener(new DetailClickHandler(this, (byte) 1));
            uninstallView.setOnClickListener(new DetailClickHandler(this, (byte) 2));
            // The adapter starts empty and is filled when the usage LiveData below delivers rows.
            PackageInfoAdapter packageInfoAdapter = new PackageInfoAdapter(new ArrayList(), requireActivity());
            packageInfoAdapter.primaryColor = dominantColor;
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setAdapter(packageInfoAdapter);
            UsageSheetViewModel usageSheetViewModel = new ViewModelProvider(this).get(UsageSheetViewModel.class);
            final ApplicationInfo applicationInfo = this.applicationInfo;
            // Usage data is loaded only once per view model
            if (usageSheetViewModel.usageData == null) {
                usageSheetViewModel.usageData = new MutableLiveData();
                usageSheetViewModel.executor.submit(new UsageLoader(usageSheetViewModel, applicationInfo, true, dominantColor));
            }
            // The observer is bound to the fragment itself, so a new one is added each time the
            // view is created.
            usageSheetViewModel.usageData.observe(this, new ViewChangeObserver(this, recyclerView, (byte) 6));
        } else {
            recyclerView.setVisibility(View.GONE);
            openView.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
            uninstallView.setVisibility(View.GONE);
            settingsView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        // Notes and tags are wired whether or not the package is installed.
        notesView.setOnClickListener(new OptionClickListener(this, dominantColor, (byte) 0));
        new ViewModelProvider(this).get(TagsViewModel.class).queryCrossRefs(this.packageName).observe(this, new FragmentChangeObserver(this, (byte) 2));
        tagsView.setOnClickListener(new DetailClickHandler(this, (byte) 3));
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Restores the RangeState value saved in onCreate.
        RangeState.getInstance().setValue(this.savedValue);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Closes a dialog held in the field if it is still showing on resume; a null field or a
        // hidden dialog is left alone.
        Dialog dialog = this.dialog;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }

    /** Kind 4: "open" starts the app (value: the PackageManager) and the sheet closes. */
    @Override
    public final void onDispatchClick(byte kind, Object value, android.view.View view) {
        // The intent is looked up again at click time; if it is now null, nothing starts but the
        // sheet still closes.
        android.content.Intent launch = ((android.content.pm.PackageManager) value).getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // NEW_TASK is added so the app starts in its own task, separate from this one.
            launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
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
        // The keys match those this sheet reads itself, plus the colour picked in onCreateView.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putInt("color", color);
        try {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(flar2.appdashboard.R.id.notesFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismisses even if navigation threw, so the sheet never stays open over a failed jump.
        dismiss();
    }
}
