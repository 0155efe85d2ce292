/*
 * Bottom sheet of options for one app, showing the app's icon and name in the icon's dominant
 * colour, a storage breakdown, and action rows that depend on whether the package is installed and
 * on feature flags. Storage comes either from byte counts passed through newInstance, which become
 * a single NamedItem here, or, when hasStorage is absent or false, from a StorageViewModel that
 * computes sizes on its executor and reports through LiveData. The sheet is also the owner
 * callback for two listeners: onChange collects tag ids into items, and onOptionClick opens the
 * notes screen.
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

public class AppStorageSheet extends BottomSheetDialogFragment implements ChangeListener.Owner, OptionClickListener.ColorOwner {
    public Dialog bottomSheet;
    public final ArrayList items = new ArrayList();
    public String packageName;
    public String appName;
    /**
     * This field stays null when the package is not installed or the lookup fails. The storage
     * task receives it as is.
     */
    public ApplicationInfo appInfo = null;

    /**
     * This factory always sets hasStorage to true, so sheets built here use the three byte counts
     * instead of computing sizes.
     */
    public static AppStorageSheet newInstance(String str, String str2, long j, long j2, long j3) {
        Bundle bundle = new Bundle();
        bundle.putString("packagename", str);
        bundle.putString("appname", str2);
        bundle.putLong("appBytes", j);
        bundle.putLong("dataBytes", j2);
        bundle.putLong("cacheBytes", j3);
        bundle.putBoolean("hasStorage", true);
        AppStorageSheet appStorageSheet = new AppStorageSheet();
        appStorageSheet.setArguments(bundle);
        return appStorageSheet;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.packageName = arguments.getString("packagename");
            this.appName = getArguments().getString("appname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View viewInflate = layoutInflater.inflate(R.layout.large_app_options_bottomsheet, viewGroup, false);
        try {
            getDialog().setOnShowListener(new DialogShowListener((byte) 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager = requireActivity().getPackageManager();
        ImageView imageView = (ImageView) viewInflate.findViewById(R.id.icon);
        FeatureFlags.loadIcon(new ViewModelProvider(requireActivity()).get(GlideImageLoader.class).glide, imageView, this.packageName);
        // The dominant colour is read from whatever drawable the image view holds right after
        // loadIcon returns. It then tints the title, the storage rows and several listeners below.
        int dominantColor = Tools.getDominantColor(requireContext(), imageView.getDrawable());
        TextView textView = (TextView) viewInflate.findViewById(R.id.title);
        textView.setText(this.appName);
        textView.setTextColor(dominantColor);
        View viewFindViewById = viewInflate.findViewById(R.id.wipe);
        View viewFindViewById2 = viewInflate.findViewById(R.id.wipe_data);
        View viewFindViewById3 = viewInflate.findViewById(R.id.details);
        View viewFindViewById4 = viewInflate.findViewById(R.id.open);
        View viewFindViewById5 = viewInflate.findViewById(R.id.notes);
        View viewFindViewById6 = viewInflate.findViewById(R.id.tags);
        final View viewFindViewById7 = viewInflate.findViewById(R.id.ignore);
        View viewFindViewById8 = viewInflate.findViewById(R.id.settings);
        View viewFindViewById9 = viewInflate.findViewById(R.id.uninstall);
        RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(R.id.app_storage_recyclerview);
        // Details, settings, ignore, open, uninstall, storage and both wipe rows are set up only
        // for an installed package. Notes and tags are wired in every case.
        if (AppUtils.isPackageInstalled(requireContext(), this.packageName)) {
            try {
                // 8192 is the value of PackageManager.GET_UNINSTALLED_PACKAGES. A failed lookup
                // dismisses the sheet, but view setup continues with appInfo still null.
                this.appInfo = packageManager.getApplicationInfo(this.packageName, 8192);
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
                dismiss();
            }
            viewFindViewById3.setOnClickListener(new SheetClickListener(this, (byte) 1));
            viewFindViewById8.setOnClickListener(new SheetClickListener(this, (byte) 2));
            viewFindViewById7.setOnClickListener(new SheetClickListener(this, (byte) 3));
            // A package without a launch intent loses the open row.
            if (packageManager.getLaunchIntentForPackage(this.packageName) == null) {
                viewFindViewById4.setVisibility(View.GONE);
            } else {
                viewFindViewById4.setOnClickListener(new LaunchClickListener(this, packageManager, (byte) 5));
            }
            viewFindViewById9.setOnClickListener(new SheetClickListener(this, (byte) 4));
            final ArrayList arrayList = new ArrayList();
            PackageInfoAdapter packageInfoAdapter = new PackageInfoAdapter(arrayList, requireActivity());
            packageInfoAdapter.primaryColor = dominantColor;
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
            recyclerView.setAdapter(packageInfoAdapter);
            StorageViewModel storageViewModel = new ViewModelProvider(this).get(StorageViewModel.class);
            Bundle arguments = getArguments();
            if (arguments == null || !arguments.getBoolean("hasStorage", false)) {
                ApplicationInfo applicationInfo = this.appInfo;
                // StorageViewModel is scoped to this fragment, so this null check makes the size
                // task run once per view model. A recreated view re-observes the existing LiveData
                // without starting another task.
                if (storageViewModel.sizeData == null) {
                    storageViewModel.sizeData = new MutableLiveData();
                    storageViewModel.executor.submit(new TaskRunnable(storageViewModel, applicationInfo, dominantColor, (byte) 25));
                }
                storageViewModel.sizeData.observe(this, new StorageSizeObserver(this, recyclerView, dominantColor));
            } else {
                long j = getArguments().getLong("appBytes");
                long j2 = getArguments().getLong("dataBytes");
                long j3 = getArguments().getLong("cacheBytes");
                // The total is app plus data bytes, and the middle value is data minus cache. Both
                // percentages are cumulative and rounded up. For example, with 60 app, 40 data and
                // 10 cache bytes, the total is 100, the first mark is ceil(60) = 60, and the
                // second is ceil(30 + 60) = 90.
                long j4 = j + j2;
                // With a zero total no percentages are computed, and the empty adapter set above
                // stays in place.
                if (j4 > 0) {
                    double d = (double) j4;
                    double d2 = (j / d) * 100.0d;
                    long j5 = j2 - j3;
                    ArrayList storageItems = new ArrayList();
                    storageItems.add(new NamedItem(j4, j, j5, j3, (int) Math.ceil(d2), (int) Math.ceil(((j5 / d) * 100.0d) + d2), true));
                    PackageInfoAdapter packageInfoAdapter2 = new PackageInfoAdapter(storageItems, requireActivity());
                    packageInfoAdapter2.primaryColor = dominantColor;
                    recyclerView.setAdapter(packageInfoAdapter2);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // Visibility 8 is View.GONE. The wipe row needs either flag and a device not reported
            // as low end, and it gets WipeClickListener kind 1. The wipe_data row needs only the
            // flags and gets kind 0.
            if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("ps")) {
                viewFindViewById.setVisibility(8);
            } else if (AppShellUtils.isLowEndDevice(requireContext())) {
                viewFindViewById.setVisibility(8);
            } else {
                viewFindViewById.setOnClickListener(new WipeClickListener(this, storageViewModel, dominantColor, (byte) 1));
            }
            if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("ps")) {
                viewFindViewById2.setVisibility(8);
            } else {
                viewFindViewById2.setOnClickListener(new WipeClickListener(this, storageViewModel, dominantColor, (byte) 0));
            }
        }
        viewFindViewById5.setOnClickListener(new OptionClickListener(this, dominantColor, (byte) 4));
        // Tag changes arrive through ChangeListener kind 20 and are routed to onChange.
        new ViewModelProvider(this).get(TagsViewModel.class).queryCrossRefs(this.packageName).observe(this, new ChangeListener(this, (byte) 20));
        viewFindViewById6.setOnClickListener(new SheetClickListener(this, (byte) 0));
        return viewInflate;
    }

    /** Kind 20: the app's tags changed; items holds their ids for the tag picker. */
    @Override
    public final void onChange(byte kind, Object value) {
        AppResult.collectTagIds(value, items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away, this closes the dialog held in bottomSheet, but only if the
        // field is set and that dialog is still showing.
        Dialog dialog = this.bottomSheet;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.bottomSheet.dismiss();
    }

    /** The notes button: the app's notes screen, in the sheet's colour; the sheet closes. */
    @Override
    public final void onOptionClick(int kind, int color, android.view.View view) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putInt("color", color);
        try {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(flar2.appdashboard.R.id.notesFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when navigation throws, whose stack trace is only printed.
        dismiss();
    }
}
