/*
 * Builds an alert dialog for searching apps and ticking them, with a live count of ticked apps and
 * an add button. onCreateDialog connects the list adapter to an image loader scoped to the hosting
 * activity and to a search view model scoped to this dialog, whose filtered rows replace the
 * adapter's list. Ticks live in a TagSelectionState kept in a static instance, so they outlive the
 * dialog. show skips opening once the fragment manager's state is saved.
 */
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

public class SearchAppsDialogFragment extends androidx.fragment.app.DialogFragment {
    public AppListAdapter adapter;
    public ImageView clearButton;
    public EditText searchEditText;
    public ImageView searchIcon;
    public TagSelectionState selectionModel;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        builder.setPositiveButton(requireActivity().getString(R.string.add_apps), new DialogClickHandler(this, (byte) 1));
        View view = View.inflate(requireContext(), R.layout.app_search_selection_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.selection_count);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_dialog);
        Context context = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The inflated layout goes into the builder's params as the dialog's custom view before
        // create builds the dialog at the end.
        builder.params.view = view;

        // View model shared with the hosting activity
        androidx.fragment.app.FragmentActivity owner = requireActivity();
        androidx.lifecycle.ViewModelStore activityStore = owner.getViewModelStore();
        androidx.lifecycle.ViewModelProvider.Factory activityFactory = owner.getDefaultViewModelProviderFactory();
        androidx.lifecycle.viewmodel.CreationExtras activityExtras = owner.getDefaultViewModelCreationExtras();
        androidx.lifecycle.ViewModelProvider activityProvider = new androidx.lifecycle.ViewModelProvider(activityStore, activityFactory, activityExtras);
        kotlin.reflect.KClass loaderClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String loaderName = loaderClass.getQualifiedName();
        if (loaderName == null) {
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return null;
        }

        // The key is the default-key prefix plus the qualified class name, the same key
        // ViewModelProvider.get(Class) uses, so this lookup returns the activity's default
        // GlideImageLoader instance.
        GlideImageLoader imageLoader = (GlideImageLoader) activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderName), kotlin.jvm.JvmClassMappingKt.getJavaClass(loaderClass));
        adapter = new AppListAdapter(imageLoader, new ArrayList<>());
        recyclerView.setAdapter(this.adapter);

        // The shared selection state is created on first use; later dialogs reuse the same static
        // instance.
        TagSelectionState state = TagSelectionState.instance;
        if (state == null) {
            state = new TagSelectionState((byte) 0);
            TagSelectionState.instance = state;
        }
        this.selectionModel = state;

        // flush runs only on a fresh open; when the dialog is recreated from saved state, for
        // example after rotation, the shared selection is left as it was.
        if (savedInstanceState == null) {
            state.flush();
        }

        adapter.selection = this.selectionModel;
        // The count shows how many apps are ticked.
        adapter.selection.observe(this, selection -> textView.setText(getString(R.string.actionmode_n_selected, selectionModel.tagIndex.size())));

        // View model scoped to this dialog
        androidx.lifecycle.ViewModelStore fragmentStore = getViewModelStore();
        androidx.lifecycle.ViewModelProvider.Factory fragmentFactory = getDefaultViewModelProviderFactory();
        androidx.lifecycle.viewmodel.CreationExtras fragmentExtras = getDefaultViewModelCreationExtras();
        // Built on this fragment's own store, so the search view model survives configuration
        // changes but is cleared when the dialog is dismissed for good.
        androidx.lifecycle.ViewModelProvider fragmentProvider = new androidx.lifecycle.ViewModelProvider(fragmentStore, fragmentFactory, fragmentExtras);
        kotlin.reflect.KClass viewModelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SearchAppsViewModel.class);
        String viewModelName = viewModelClass.getQualifiedName();
        if (viewModelName == null) {
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return null;
        }

        SearchAppsViewModel viewModel = (SearchAppsViewModel) fragmentProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(viewModelName), kotlin.jvm.JvmClassMappingKt.getJavaClass(viewModelClass));

        // The rows shown follow the view model's filtered list.
        viewModel.getResults().observe(this, rows -> {
            // The adapter's own list object is cleared and refilled, and notifyDataSetChanged then
            // redraws every visible row since no change ranges are given.
            adapter.items.clear();
            adapter.items.addAll(rows);
            adapter.notifyDataSetChanged();
        });

        this.searchEditText = (EditText) view.findViewById(R.id.search_edittext);
        this.searchEditText.setHint(requireActivity().getString(R.string.search_apps));
        this.clearButton = (ImageView) view.findViewById(R.id.search_clear);
        this.searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        // The clear button starts hidden while the search field is shown.
        this.clearButton.setVisibility(View.GONE);
        this.searchEditText.setVisibility(View.VISIBLE);
        this.searchIcon.setOnClickListener(new SearchClickListener(this, (byte) 0));
        // The watcher gets the dialog-scoped view model, the same one whose results the observer
        // above renders.
        FieldTextWatcher textWatcher = new FieldTextWatcher(this, viewModel, (byte) 1);
        this.searchEditText.addTextChangedListener(textWatcher);
        FrameLayout toolbarCon = (FrameLayout) view.findViewById(R.id.toolbar_container);
        // The search icon turns into a back arrow while the field has focus.
        this.searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Both drawables must be animated vectors, since the next line casts and starts the
            // drawable; gaining focus picks the forward animation, losing it the reverse one.
            searchIcon.setImageDrawable(requireContext().getDrawable(hasFocus ? R.drawable.magnifier_to_back : R.drawable.back_to_magnifier));
            ((android.graphics.drawable.AnimatedVectorDrawable) searchIcon.getDrawable()).start();
        });
        this.clearButton.setOnClickListener(new SearchClickListener(this, (byte) 1));
        return builder.create();
    }

    @Override
    public final void show(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        // DialogFragment.show commits a fragment transaction, which throws IllegalStateException
        // after the manager has saved state; in that case the call is dropped and nothing is
        // shown.
        if (!fragmentManager.isStateSaved()) {
            super.show(fragmentManager, tag);
        }

    }

    @Override
    public final void onStart() {
        // Fragment.onStart and DialogFragment.onStart: the dialog is shown.
        super.onStart();
    }
}
