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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class ComponentsFragment2 extends BaseFragment {
    public String apkPath;
    public ApplicationInfo appInfo;

    public int accentColor;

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
        if (arguments != null) {
            accentColor = arguments.getInt("color");
            apkPath = arguments.getString("apk");
            appInfo = arguments.getParcelable("appinfo");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        MultiViewAdapter adapter = new MultiViewAdapter(requireContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        int[] attrs = new int[]{android.R.attr.listDivider};
        TypedArray ta = requireActivity().obtainStyledAttributes(attrs);
        Drawable divider = ta.getDrawable(0);
        int inset = requireActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, 0, 0);
        ta.recycle();
        DividerDecoration itemDecoration = new DividerDecoration(recyclerView.getContext(), layoutManager.mOrientation);
        itemDecoration.divider = insetDivider;

        recyclerView.addItemDecoration(itemDecoration);

        AppViewModelFactory factory = new AppViewModelFactory(requireActivity().getApplication(), appInfo, apkPath, (byte) 1);
        ModelStore store = getViewModelStore();
        ModelExtras extras = ViewModelUtils.defaultExtras(this);
        ModelProvider provider = new ModelProvider(store, factory, extras);
        ClassRef modelClass = ClassRefs.of(ComponentsViewModel.class);
        String qualifiedName = modelClass.qualifiedName();
        if (qualifiedName != null) {
            ComponentsViewModel viewModel = (ComponentsViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
            // start loading the components the first time the view model is used
            if (viewModel.components == null) {
                viewModel.components = new ObservableValue();
                viewModel.executor.submit(new TaskRunnable(viewModel, (byte) 20));
            }
            viewModel.components.observe(getViewLifecycleOwner(), new ViewBinder(this, recyclerView, progressBar, progressLayout, placeholder, (byte) 5));
            return;
        }
        Checks.fail("Local and anonymous classes can not be ViewModels");
    }

}
