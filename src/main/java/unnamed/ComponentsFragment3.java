/*
 * Shows a list of one app's components in a RecyclerView, loaded off the main thread and kept in a
 * ViewModel. The arguments bundle carries a tint color, the APK path, the ApplicationInfo and an
 * optional load kind, and onCreate copies them into fields. onViewCreated needs those fields. It
 * builds the list with an inset divider, gets a ComponentsViewModel through AppViewModelFactory,
 * starts a BackgroundTask only when the ViewModel has no result yet, and binds the result LiveData
 * to the views through a ViewBinder.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class ComponentsFragment3 extends Fragment {
    public ApplicationInfo appInfo;
    /** BackgroundTask kind that loads this page: 22 receivers, 20 providers. */
    public byte loadKind = 22;
    public String apkPath;
    public int color;

    /**
     * Stores the values under the keys "color", "apk" and "appinfo", which onCreate reads back. No
     * "kind" is written here, so onCreate falls back to 22.
     */
    public static ComponentsFragment3 newInstance(int color, ApplicationInfo appInfo, String apkPath) {
        ComponentsFragment3 fragment = new ComponentsFragment3();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString("apk", apkPath);
        args.putParcelable("appinfo", appInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /** The providers page: same as newInstance, loading the app's content providers. */
    public static ComponentsFragment3 newProvidersInstance(int color, ApplicationInfo appInfo, String apkPath) {
        ComponentsFragment3 fragment = newInstance(color, appInfo, apkPath);
        // This runs after setArguments, so requireArguments returns that same bundle and the extra
        // "kind" entry still reaches onCreate.
        fragment.requireArguments().putByte("kind", (byte) 20);
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        return inflator.inflate(R.layout.components_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        View placeholder = view.findViewById(R.id.placeholder);
        View progress = view.findViewById(R.id.progress);
        // The progress view is made visible before any loading starts, so the user sees it while
        // the ViewModel has no data.
        progress.setVisibility(View.VISIBLE);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // Uses the color taken from the arguments; with no arguments it is 0.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        RecyclerView list = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        list.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list because the data only arrives through the LiveData
        // observer below.
        ArrayList emptyList = new ArrayList();
        MultiViewAdapter adapter = new MultiViewAdapter(requireContext(), emptyList);
        list.setAdapter(adapter);
        int[] attrs = new int[]{android.R.attr.listDivider};
        // Reads the theme's listDivider drawable and insets it on the left by
        // activity_horizontal_margin. The TypedArray is recycled only after getDrawable has read
        // it.
        TypedArray a = requireActivity().obtainStyledAttributes(attrs);
        Drawable divider = a.getDrawable(0);
        int inset = requireActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        InsetDrawable inset2 = new InsetDrawable(divider, inset, 0, 0, 0);
        a.recycle();

        DividerItemDecoration itemDecoration = new DividerItemDecoration(list.getContext(), linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(inset2);
        list.addItemDecoration(itemDecoration);

        AppViewModelFactory factory = new AppViewModelFactory(requireActivity().getApplication(), appInfo, apkPath, (byte) 2);
        // The ViewModelStore belongs to this fragment, so a recreated view gets the same
        // ComponentsViewModel and the same result.
        ViewModelProvider provider = new ViewModelProvider(this.getViewModelStore(), factory, getDefaultViewModelCreationExtras());
        String qualifiedName = ComponentsViewModel.class.getCanonicalName();
        if (qualifiedName != null) {
            // The key copies ViewModelProvider's default key prefix plus the canonical name, which
            // matches what a plain get(Class) would use.
            ComponentsViewModel viewmodel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), ComponentsViewModel.class);
            // components are loaded once, on first access
            if (viewmodel.result == null) {
                viewmodel.result = new androidx.lifecycle.MutableLiveData();
                // result is set before the task is submitted, so a second pass through
                // onViewCreated sees it as non-null and does not start a second load.
                viewmodel.executor.submit(new BackgroundTask(viewmodel, loadKind));
            }
            // The observer is tied to the view lifecycle, not the fragment, so it is removed when
            // the view is destroyed. A new view gets the last loaded value again as soon as it
            // starts observing.
            viewmodel.result.observe(this.getViewLifecycleOwner(), new ViewBinder(this, list, progressBar, progress, placeholder, (byte) 6));
            return;
        }
        // getCanonicalName returns null only for local and anonymous classes, which cannot serve
        // as ViewModels.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: color 0, a null apkPath and appInfo,
        // and loadKind 22.
        Bundle args = getArguments();
        if (args != null) {
            color = args.getInt("color");
            apkPath = args.getString("apk");
            appInfo = (ApplicationInfo) args.getParcelable("appinfo");
            // The default 22 matches the field's initial value, so pages made with newInstance
            // keep the default kind.
            loadKind = args.getByte("kind", (byte) 22);
        }
    }
}
