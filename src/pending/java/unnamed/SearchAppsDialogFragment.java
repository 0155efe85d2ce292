package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class SearchAppsDialogFragment extends xr0 {
    public AppListAdapter adapter;
    public ImageView clearButton;
    public EditText searchEditText;
    public ImageView searchIcon;
    public TagSelectionState selectionModel;

    @Override
    public final Dialog a1(Bundle savedInstanceState) {
        af1 activity = J0();
        we2 builder = new we2(activity, R.style.AppTheme_AlertDialogTheme);
        builder.u(J0().getString(android.R.string.cancel), null);
        builder.o(J0().getString(R.string.add_apps), new DialogClickHandler(this, (byte) 1));
        View view = View.inflate(L0(), R.layout.app_search_selection_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.selection_count);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_dialog);
        Context context = L0();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((sa) builder.b).s = view;

        // View model shared with the hosting activity
        af1 owner = J0();
        jw4 activityStore = owner.I();
        gw4 activityFactory = ViewModelUtils.defaultFactory(owner);
        qg0 activityExtras = CreationExtrasHelper.extrasFor(owner, activityFactory);
        g23 activityProvider = new g23(activityStore, activityFactory, activityExtras);
        c90 loaderClass = ed3.a(GlideImageLoader.class);
        String loaderName = loaderClass.b();
        // A class with no name cannot form the provider key, so the dialog is not built and null
        // is returned.
        if (loaderName == null) {
            ErrorHelper.illegalArgument("Local and anonymous classes can not be ViewModels");
            return null;
        }

        // The key is the default-key prefix plus the class name. Every lookup of this class in the
        // same owner's store therefore shares one loader instance.
        GlideImageLoader imageLoader = (GlideImageLoader) activityProvider.F(loaderClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderName));
        adapter = new AppListAdapter(imageLoader, new ArrayList<>());
        recyclerView.setAdapter(this.adapter);

        // The selection state is created lazily once and then shared by every dialog.
        TagSelectionState state = TagSelectionState.instance;
        if (state == null) {
            state = new TagSelectionState((byte) 0);
            TagSelectionState.instance = state;
        }
        this.selectionModel = state;

        // A fresh open clears earlier selections. After recreation from saved state they are kept.
        if (savedInstanceState == null) {
            state.flush();
        }

        // The adapter marks the same shared state that the count observer watches, so ticks in the
        // list show in the count.
        adapter.selectionState = this.selectionModel;
        adapter.selectionState.e(this, new SelectionCountObserver(this, textView, (byte) 1));

        // View model scoped to this dialog
        jw4 fragmentStore = I();
        gw4 fragmentFactory = ViewModelUtils.defaultFactory(this);
        qg0 fragmentExtras = ViewModelUtils.defaultExtras(this);
        g23 fragmentProvider = new g23(fragmentStore, fragmentFactory, fragmentExtras);
        c90 viewModelClass = ed3.a(SearchAppsViewModel.class);
        String viewModelName = viewModelClass.b();
        if (viewModelName == null) {
            ErrorHelper.illegalArgument("Local and anonymous classes can not be ViewModels");
            return null;
        }

        SearchAppsViewModel viewModel = (SearchAppsViewModel) fragmentProvider.F(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(viewModelName));

        viewModel.getResults().e(this, new AppListObserver(this, imageLoader, recyclerView, (byte) 1));

        this.searchEditText = (EditText) view.findViewById(R.id.search_edittext);
        this.searchEditText.setHint(J0().getString(R.string.search_apps));
        this.clearButton = (ImageView) view.findViewById(R.id.search_clear);
        this.searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        // 8 is View.GONE and 0 is View.VISIBLE. The clear button starts hidden while the search
        // field is shown.
        this.clearButton.setVisibility(8);
        this.searchEditText.setVisibility(0);
        this.searchIcon.setOnClickListener(new SearchClickListener(this, (byte) 0));
        FieldTextWatcher textWatcher = new FieldTextWatcher(this, viewModel, (byte) 1);
        this.searchEditText.addTextChangedListener(textWatcher);
        FrameLayout toolbarCon = (FrameLayout) view.findViewById(R.id.toolbar_container);
        this.searchEditText.setOnFocusChangeListener(new SearchFocusListener(this, (byte) 1));
        this.clearButton.setOnClickListener(new SearchClickListener(this, (byte) 1));
        return builder.f();
    }

    @Override
    public final void e1(qf1 fragmentManager, String tag) {
        // The dialog is shown only when L() on the manager returns false; otherwise the call does
        // nothing.
        if (!fragmentManager.L()) {
            super.e1(fragmentManager, tag);
        }

    }

    @Override
    public final void z0() {
        this.S2 = true;
        ArrayUtil.applyDialogStyle(this);
    }
}
