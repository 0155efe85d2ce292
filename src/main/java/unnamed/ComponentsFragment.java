/*
 * Shows the components of one app in a RecyclerView. newInstance packs a color, an ApplicationInfo
 * and an APK path into the arguments, and onCreate reads them back. onViewCreated builds the list
 * and its divider, then gets a ComponentsViewModel scoped to this fragment. The view model's
 * result LiveData is created, and its load submitted to the view model's executor, only while
 * result is null. A recreated view therefore observes the existing result instead of loading
 * again. openComponent starts the entry at a list position as an activity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;

public class ComponentsFragment extends Fragment {
    public int color;
    public String apk;
    public ApplicationInfo appInfo;
    /**
     * Null until onViewCreated assigns it; openComponent reads list entries from its dataSource.
     */
    public MultiViewAdapter adapter;

    /**
     * These bundle keys must match the ones read back in onCreate.
     */
    public static ComponentsFragment newInstance(int color, ApplicationInfo applicationInfo, String apkPath) {
        ComponentsFragment fragment = new ComponentsFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString("apk", apkPath);
        args.putParcelable("appinfo", applicationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle X = getArguments();
        // Without arguments, such as when the fragment is not built through newInstance, the
        // fields keep their defaults: color 0 and null apk and appInfo.
        if (X != null) {
            this.color = X.getInt("color");
            this.apk = X.getString("apk");
            this.appInfo = (ApplicationInfo) X.getParcelable("appinfo");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.components_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        View placeholder = view.findViewById(R.id.placeholder);
        View progressLayout = view.findViewById(R.id.progress);
        // The progress layout is shown before any result arrives, and its spinner is tinted with
        // the color passed in.
        progressLayout.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.color));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        requireActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new MultiViewAdapter(requireContext(), new ArrayList());
        recyclerView.setAdapter(this.adapter);
        int[] LIST_ITEM_ATTRS = {android.R.attr.listDivider};
        // The divider drawable comes from the theme's listDivider attribute, inset on the left by
        // the activity horizontal margin; the TypedArray is recycled only after getDrawable has
        // read from it.
        TypedArray attributes = requireActivity().obtainStyledAttributes(LIST_ITEM_ATTRS);
        Drawable drawable = attributes.getDrawable(0);
        int inset = requireActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        InsetDrawable dividerDrawable = new InsetDrawable(drawable, inset, 0, 0, 0);
        attributes.recycle();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        itemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(itemDecoration);
        // The factory gets appInfo, apk and kind 3. Because the provider uses the fragment's own
        // ViewModelStore, the view model outlives the view but not the fragment.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getViewModelStore(), new AppViewModelFactory(requireActivity().getApplication(), this.appInfo, this.apk, (byte) 3), getDefaultViewModelCreationExtras());
        String className = ComponentsViewModel.class.getCanonicalName();
        if (className != null) {
            // The key is built the same way ViewModelProvider.get(Class) builds its default key.
            final ComponentsViewModel viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, ComponentsViewModel.class);
            // A null result means this view model instance has not started its load yet, so the
            // task is submitted only once per instance.
            if (viewModel.result == null) {
                viewModel.result = new MutableLiveData();
                viewModel.executor.submit(new DialogCallback(viewModel, (byte) 0));
            }
            MutableLiveData mutableLiveData = viewModel.result;
            final ProgressBar progressBar2 = progressBar;
            final View view2 = progressLayout;
            final RecyclerView recyclerView2 = recyclerView;
            final View view3 = placeholder;
            // The observer is tied to the view lifecycle, so it stops when the view is destroyed
            // even if the fragment remains.
            mutableLiveData.observe(getViewLifecycleOwner(), new ViewBinder(this, recyclerView2, progressBar2, view2, view3, (byte) 0));
            return;
        }
        // getCanonicalName returns null only for local and anonymous classes, which is why this
        // message is used.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    public final void openComponent(int position) {
        try {
            // The position indexes the adapter's current data list, and the entry there is cast to
            // ComponentEntry.
            ComponentEntry componentEntry = (ComponentEntry) ((List) this.adapter.dataSource).get(position);
            String pack = componentEntry.info.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pack, componentEntry.info.name));
            // setFlags replaces any other flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException | ActivityNotFoundException e) {
            // The toast covers only the two caught exceptions; a duration of 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(requireActivity(), requireActivity().getString(R.string.not_found), 0).show();
        }
    }
}
