/*
 * Shows an app's components in a list that a view model loads off the main thread. newInstance
 * packs the accent color, APK path and ApplicationInfo into the fragment arguments, and onCreate
 * copies them into the public fields. onViewCreated uses those fields to tint the progress bar and
 * to build the view model factory. The view model lives in this fragment's store, so its result
 * LiveData, and the load that fills it, outlast a recreated view, which only subscribes again.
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

public class ComponentsFragment2 extends Fragment {
    /**
     * These stay null, and accentColor stays 0, when the fragment has no arguments; onViewCreated
     * then uses those default values as they are.
     */
    public String apkPath;
    public ApplicationInfo appInfo;

    public int accentColor;

    /**
     * onCreate reads these same three keys back, so a key renamed on only one side leaves that
     * field at its default.
     */
    public static ComponentsFragment2 newInstance(int accentColor, ApplicationInfo appInfo, String apkPath) {
        ComponentsFragment2 f = new ComponentsFragment2();
        Bundle b = new Bundle();
        b.putInt("color", accentColor);
        b.putString("apk", apkPath);
        b.putParcelable("appinfo", appInfo);
        f.setArguments(b);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            accentColor = arguments.getInt("color");
            apkPath = arguments.getString("apk");
            appInfo = arguments.getParcelable("appinfo");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.components_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View placeholder = view.findViewById(R.id.placeholder);
        View progressLayout = view.findViewById(R.id.progress);
        progressLayout.setVisibility(View.VISIBLE);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        MultiViewAdapter adapter = new MultiViewAdapter(requireContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        int[] attrs = new int[]{android.R.attr.listDivider};
        // The divider is the theme's listDivider, inset from the left edge by the activity
        // horizontal margin. ta.recycle() comes after getDrawable because a recycled TypedArray
        // must not be read.
        TypedArray ta = requireActivity().obtainStyledAttributes(attrs);
        Drawable divider = ta.getDrawable(0);
        int inset = requireActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, 0, 0);
        ta.recycle();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        itemDecoration.setDrawable(insetDivider);

        recyclerView.addItemDecoration(itemDecoration);

        AppViewModelFactory factory = new AppViewModelFactory(requireActivity().getApplication(), appInfo, apkPath, (byte) 1);
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), factory, getDefaultViewModelCreationExtras());
        String qualifiedName = ComponentsViewModel.class.getCanonicalName();
        if (qualifiedName != null) {
            // This key is the same prefix plus canonical name that a class-only provider.get
            // builds, so other lookups of ComponentsViewModel in this store return this instance.
            // Local and anonymous classes have no canonical name and end in the exception below.
            ComponentsViewModel viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), ComponentsViewModel.class);
            // start loading the components the first time the view model is used
            // The services page: BackgroundTask's default kind reads the services.
            if (viewModel.result == null) {
                viewModel.result = new androidx.lifecycle.MutableLiveData();
                viewModel.executor.submit(new BackgroundTask(viewModel, (byte) 29));
            }
            // Observing with the view lifecycle owner drops this observer when the view is
            // destroyed, so a recreated view does not leave an observer holding the old views.
            viewModel.result.observe(getViewLifecycleOwner(), new ViewBinder(this, recyclerView, progressBar, progressLayout, placeholder, (byte) 5));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

}
