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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;

public class ComponentsFragment extends xe1 {
    public int color;
    public String apk;
    public ApplicationInfo appInfo;
    public MultiViewAdapter adapter;

    /**
     * These bundle keys must match the ones read back in o0.
     */
    public static ComponentsFragment newInstance(int color, ApplicationInfo applicationInfo, String apkPath) {
        ComponentsFragment fragment = new ComponentsFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString("apk", apkPath);
        args.putParcelable("appinfo", applicationInfo);
        fragment.Q0(args);
        return fragment;
    }

    @Override
    public final void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        // Without arguments, color stays 0 and apk and appInfo stay null.
        if (X != null) {
            this.color = X.getInt("color");
            this.apk = X.getString("apk");
            this.appInfo = (ApplicationInfo) X.getParcelable("appinfo");
        }
    }

    @Override
    public final View q0(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.components_fragment, container, false);
    }

    @Override
    public final void D0(View view, Bundle bundle) {
        View placeholder = view.findViewById(R.id.placeholder);
        View progressLayout = view.findViewById(R.id.progress);
        // The progress layout stays visible until ViewBinder handles the first LiveData value.
        progressLayout.setVisibility(0);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.color));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        J0();
        LinearLayoutManager layoutManager = new LinearLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new MultiViewAdapter(L0(), new ArrayList());
        recyclerView.setAdapter(this.adapter);
        int[] LIST_ITEM_ATTRS = {android.R.attr.listDivider};
        TypedArray attributes = J0().obtainStyledAttributes(LIST_ITEM_ATTRS);
        Drawable drawable = attributes.getDrawable(0);
        int inset = J0().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Insets the divider on the leading side by the horizontal activity margin.
        InsetDrawable dividerDrawable = new InsetDrawable(drawable, inset, 0, 0, 0);
        // Recycled only after getDrawable, because the TypedArray cannot be read once recycled.
        attributes.recycle();
        InsetDividerDecoration itemDecoration = new InsetDividerDecoration(recyclerView.getContext(), layoutManager.D2);
        itemDecoration.divider = dividerDrawable;
        recyclerView.h(itemDecoration);
        g23 viewModelProvider = new g23(I(), new ComponentsViewModelFactory(J0().getApplication(), this.appInfo, this.apk, (byte) 0), ViewModelUtils.getCreationExtras(this));
        c90 classReference = ed3.a(ComponentsViewModel.class);
        String className = classReference.b();
        if (className != null) {
            // This key matches the default key form, so the same instance is shared with default
            // lookups and survives configuration changes.
            final ComponentsViewModel viewModel = (ComponentsViewModel) viewModelProvider.F(classReference, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className);
            // The LiveData is created and the load submitted only once per ViewModel; a recreated
            // view just re-observes it.
            if (viewModel.liveData == null) {
                viewModel.liveData = new fk2();
                viewModel.executor.submit(new DialogCallback(viewModel, (byte) 0));
            }
            fk2 mutableLiveData = viewModel.liveData;
            final ProgressBar progressBar2 = progressBar;
            final View view2 = progressLayout;
            final RecyclerView recyclerView2 = recyclerView;
            final View view3 = placeholder;
            mutableLiveData.e(f0(), new ViewBinder(this, recyclerView2, progressBar2, view2, view3, (byte) 0));
            return;
        }
        // Reached only when the class has no name, i.e. it is local or anonymous.
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
    }

    public final void openComponent(int position) {
        try {
            ComponentEntry componentEntry = (ComponentEntry) ((List) this.adapter.dataSource).get(position);
            String pack = componentEntry.info.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pack, componentEntry.info.name));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; setFlags replaces any other flags.
            intent.setFlags(268435456);
            U0(intent);
        } catch (SecurityException | ActivityNotFoundException e) {
            Toast.makeText(J0(), J0().getString(R.string.not_found), 0).show();
        }
    }
}
