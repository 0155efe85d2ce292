package unnamed;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;

/**
 * Bottom sheet with options and usage for one package. It reads the "packagename", "appname" and
 * "usageonly" arguments. When usageOnly is set, the open, details, settings and uninstall entries
 * and the divider are hidden.
 */
public class AppOptionsSheet extends BottomSheetBase2 {
    public wa dialog;
    public ApplicationInfo applicationInfo = null;
    public final ArrayList items = new ArrayList<>();
    public String packageName;
    public String appName;
    public int savedValue;
    public boolean usageOnly;

    /**
     * The usageonly flag is always false here, so sheets built this way show every action that
     * applies to an installed package.
     */
    public static AppOptionsSheet newInstance(String packageName, String appName) {
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", appName);
        bundle.putBoolean("usageonly", false);
        AppOptionsSheet appOptionsSheet = new AppOptionsSheet();
        appOptionsSheet.Q0(bundle);
        return appOptionsSheet;
    }

    @Override
    public final void o0(Bundle bundle) {
        super.o0(bundle);
        // Without arguments, packageName and appName stay null and usageOnly stays false.
        Bundle arguments = this.X;
        if (arguments != null) {
            this.packageName = arguments.getString("packagename");
            this.appName = this.X.getString("appname");
            this.usageOnly = this.X.getBoolean("usageonly");
        }
        // RangeState is shared. Its value is saved here and put back in r0, so changes made while
        // the sheet is open do not outlive it. The value must hold an Integer, or this cast
        // throws.
        this.savedValue = ((Integer) RangeState.getInstance().value).intValue();
    }

    @Override
    public final View q0(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.usage_app_options_bottomsheet, viewGroup, false);
        try {
            // A failed show listener is only logged; the view is still built.
            this.x3.setOnShowListener(new DialogShowListener((byte) 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager = J0().getPackageManager();
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        // The image loader is scoped to the activity, so it is shared with other screens of that
        // activity. The usage and tags view models below use this fragment's own store.
        af1 activity = J0();
        jw4 activityStore = activity.I();
        gw4 activityFactory = ta3.l(activity);
        qg0 activityExtras = tw2.g(activity, activityFactory);
        g23 activityProvider = new g23(activityStore, activityFactory, activityExtras);
        c90 loaderClass = ed3.a(GlideImageLoader.class);
        String loaderName = loaderClass.b();
        // A class without a name cannot key a view model, so no view is returned.
        if (loaderName == null) {
            c.s("Local and anonymous classes can not be ViewModels");
            return null;
        }
        GlideImageLoader imageLoader = (GlideImageLoader) activityProvider.F(loaderClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + loaderName);
        FeatureFlags.loadIcon(imageLoader.glide, imageView, this.packageName);
        // This one color tints the title, the usage list and the usage loader.
        int dominantColor = Tools.getDominantColor(L0(), imageView.getDrawable());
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
        if (this.usageOnly) {
            openView.setVisibility(8);
            detailsView.setVisibility(8);
            settingsView.setVisibility(8);
            uninstallView.setVisibility(8);
            dividerView.setVisibility(8);
        }
        // A package that is not installed shows only notes and tags. The usage list and every
        // action that needs the package are hidden.
        if (AppUtils.isPackageInstalled(L0(), this.packageName)) {
            try {
                this.applicationInfo = packageManager.getApplicationInfo(this.packageName, 8192);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Packages without a launcher entry cannot be opened, so that option is hidden.
            if (packageManager.getLaunchIntentForPackage(this.packageName) == null) {
                openView.setVisibility(8);
            } else {
                openView.setOnClickListener(new DispatchClickListener(this, packageManager, (byte) 4));
            }
            detailsView.setOnClickListener(new DetailClickHandler(this, (byte) 0));
            settingsView.setOnClickListener(new DetailClickHandler(this, (byte) 1));
            uninstallView.setOnClickListener(new DetailClickHandler(this, (byte) 2));
            PackageInfoAdapter packageInfoAdapter = new PackageInfoAdapter(new ArrayList(), J0());
            packageInfoAdapter.colorPrimaryDark = dominantColor;
            recyclerView.setLayoutManager(new LinearLayoutManager());
            recyclerView.setAdapter(packageInfoAdapter);
            jw4 usageStore = I();
            gw4 usageFactory = ta3.l(this);
            qg0 usageExtras = ta3.k(this);
            g23 usageProvider = new g23(usageStore, usageFactory, usageExtras);
            c90 usageClass = ed3.a(RefreshableFragment.class);
            String usageName = usageClass.b();
            if (usageName == null) {
                c.s("Local and anonymous classes can not be ViewModels");
                return null;
            }
            RefreshableFragment refreshableFragment = (RefreshableFragment) usageProvider.F(usageClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + usageName);
            final ApplicationInfo applicationInfo = this.applicationInfo;
            // Usage data is loaded only once per view model
            if (refreshableFragment.usageData == null) {
                refreshableFragment.usageData = new fk2();
                refreshableFragment.executor.submit(new UsageLoader(refreshableFragment, applicationInfo, true, dominantColor));
            }
            // The observer is tied to this fragment, so updates stop when the fragment's lifecycle
            // ends.
            refreshableFragment.usageData.e(this, new ViewChangeObserver(this, recyclerView, (byte) 6));
        } else {
            recyclerView.setVisibility(8);
            openView.setVisibility(8);
            detailsView.setVisibility(8);
            uninstallView.setVisibility(8);
            settingsView.setVisibility(8);
            dividerView.setVisibility(8);
        }
        notesView.setOnClickListener(new OptionClickListener(this, dominantColor, (byte) 0));
        jw4 tagsStore = I();
        gw4 tagsFactory = ta3.l(this);
        qg0 tagsExtras = ta3.k(this);
        g23 tagsProvider = new g23(tagsStore, tagsFactory, tagsExtras);
        c90 tagsClass = ed3.a(TagsViewModel.class);
        String tagsName = tagsClass.b();
        if (tagsName == null) {
            c.s("Local and anonymous classes can not be ViewModels");
            return null;
        }
        ((TagsViewModel) tagsProvider.F(tagsClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + tagsName)).queryCrossRefs(this.packageName).e(this, new FragmentChangeObserver(this, (byte) 2));
        // Tags stay available whether or not the package is installed.
        tagsView.setOnClickListener(new DetailClickHandler(this, (byte) 3));
        return view;
    }

    @Override
    public final void r0() {
        this.S2 = true;
        // Restores the RangeState value saved in o0.
        RangeState.getInstance().setValue(this.savedValue);
    }

    @Override
    public final void x0() {
        this.S2 = true;
        Dialog dialog = this.dialog;
        // Dismisses only a dialog that exists and is showing; otherwise nothing happens.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }
}
