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
 * Bottom sheet showing actions, notes, tags and a usage list for one package. It is configured
 * from the packagename, appname and usageonly arguments.
 */
public class AppOptionsSheet2 extends BottomSheetBase2 {
    public AlertDialog dialog;
    public String packageName;
    public String appName;
    public boolean usageOnly;
    public final ArrayList usageItems = new ArrayList<>();
    public ApplicationInfo installedAppInfo = null;
    public int lastTab;


    /**
     * This factory always sets usageonly to false.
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
        if (arguments != null) {
            packageName = arguments.getString("packagename");
            appName = arguments.getString("appname");
            usageOnly = arguments.getBoolean("usageonly");
        }
        // Saved here so onResume can put the same tab back.
        lastTab = (Integer) RangeState.current().tab;
    }


    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.usage_app_options_bottomsheet, container, false);
        try {
            // If the show listener cannot be attached, the error is only printed and the layout is
            // still built.
            sheetDialog.setOnShowListener(new DialogShowListener((byte) 2));
        }catch (Exception e){
            e.printStackTrace();
        }
        PackageManager pm = requireContext().getApplicationContext().getPackageManager();

        ImageView appIcon = rootView.findViewById(R.id.icon);
        HostActivity activity = requireActivity();
        // The image loader is scoped to the activity, so every sheet in that activity shares one
        // instance.
        ModelStore activityStore = activity.getViewModelStore();
        ModelFactory activityFactory = ModelOwners.defaultFactory(activity);
        ModelExtras activityExtras = StringUtils.creationExtras(activity, activityFactory);
        ModelProvider activityProvider = new ModelProvider(activityStore, activityFactory, activityExtras);
        ClassRef loaderClass = ClassRefs.of(GlideImageLoader.class);
        String loaderName = loaderClass.qualifiedName();
        // Local and anonymous classes have no qualified name. The failure is reported and no view
        // is returned.
        if (loaderName == null) {
            Errors.fail("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // The key matches the default ViewModelProvider key, so this returns the same instance a
        // plain get() would.
        GlideImageLoader imageLoader = (GlideImageLoader) activityProvider.getModel(loaderClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderName));
        FeatureFlags.load(imageLoader.glide, appIcon, packageName);

        // The colour comes from whatever drawable the icon holds at this moment. It tints the
        // title, the usage rows and the notes action.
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

        // Usage-only mode hides the app actions but keeps notes, tags and the usage list.
        if (usageOnly) {
            openApp.setVisibility(View.GONE);
            appDetails.setVisibility(View.GONE);
            appSettings.setVisibility(View.GONE);
            uninstallApp.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // For a package that is not installed, only notes and tags remain available.
        if (AppUtils.isPackageInstalled(requireContext(), packageName)) {
            try {
                // If the lookup fails, installedAppInfo stays null, and that null is then passed
                // to UsageLoadTask.
                installedAppInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Without a launch intent the app cannot be opened from here, so the button is hidden.
            if (pm.getLaunchIntentForPackage(packageName) == null) {
                openApp.setVisibility(View.GONE);
            } else {
                openApp.setOnClickListener(new DispatchClickListener(this, pm, (byte) 9));
            }
            appDetails.setOnClickListener(new FragmentClickListener(this, (byte) 0));
            appSettings.setOnClickListener(new FragmentClickListener(this, (byte) 1));
            uninstallApp.setOnClickListener(new FragmentClickListener(this, (byte) 2));
            PackageInfoAdapter mAdapter;
            mAdapter = new PackageInfoAdapter(new ArrayList<>(), requireActivity());
            mAdapter.primaryColor = color;
            RecyclerView.LayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(requireActivity());
            usageList.setLayoutManager(mLayoutManager);
            usageList.setAdapter(mAdapter);

            // Usage data is scoped to this fragment, not the activity.
            ModelStore usageStore = getViewModelStore();
            ModelFactory usageFactory = ModelOwners.defaultFactory(this);
            ModelExtras usageExtras = ModelOwners.defaultExtras(this);
            ModelProvider usageProvider = new ModelProvider(usageStore, usageFactory, usageExtras);
            ClassRef usageClass = ClassRefs.of(RefreshableFragment.class);
            String usageName = usageClass.qualifiedName();
            if (usageName == null) {
                Errors.fail("Local and anonymous classes can not be ViewModels");
                return null;
            }
            RefreshableFragment repViewModel = (RefreshableFragment) usageProvider.getModel(usageClass,
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(usageName));
            ApplicationInfo appInfo = installedAppInfo;

            // The load is started only once per ViewModel. A recreated view reuses the existing
            // LiveData without querying again.
            if (repViewModel.usageLiveData == null) {
                repViewModel.usageLiveData = new MutableLiveData<>();
                repViewModel.executor.submit(new UsageLoadTask(repViewModel, appInfo, false, color));
            }
            repViewModel.usageLiveData.observe(this, new ConsumerDispatch(this, usageList, (byte) 7));

        } else {
            usageList.setVisibility(View.GONE);
            openApp.setVisibility(View.GONE);
            appDetails.setVisibility(View.GONE);
            uninstallApp.setVisibility(View.GONE);
            appSettings.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }

        appNotes.setOnClickListener(new OptionClickListener(this, color, (byte) 2));

        ModelStore tagStore = getViewModelStore();
        ModelFactory tagFactory = ModelOwners.defaultFactory(this);
        ModelExtras tagExtras = ModelOwners.defaultExtras(this);
        ModelProvider tagProvider = new ModelProvider(tagStore, tagFactory, tagExtras);
        ClassRef tagClass = ClassRefs.of(TagsViewModel.class);
        String tagName = tagClass.qualifiedName();
        if (tagName == null) {
            Errors.fail("Local and anonymous classes can not be ViewModels");
            return null;
        }
        TagsViewModel tViewModel = (TagsViewModel) tagProvider.getModel(tagClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(tagName));

        // Tags are observed with the fragment as owner, so the observer stops when the fragment is
        // destroyed.
        tViewModel.queryCrossRefs(packageName).observe(this, new ChangeListener(this, (byte) 7));


        appTags.setOnClickListener(new FragmentClickListener(this, (byte) 3));

        return rootView;
    }

    @Override
    public final void onResume() {
        // Sets called directly in place of calling the superclass method. The saved tab is then
        // restored.
        called = true;
        RangeState.current().setTab(lastTab);
    }

    @Override
    public final void onStop() {
        called = true;
        // Dismiss a showing dialog so it does not outlive the stopped sheet.
        Dialog shown = dialog;
        if ((shown != null) && (shown.isShowing()))
            dialog.dismiss();
    }


}
