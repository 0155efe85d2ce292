/*
 * Builds a themed alert dialog that lists apps in a RecyclerView under an inline search field. The
 * list data comes from a SearchViewModel kept in the fragment's own view model store. Its first
 * use starts a background load and wires the loaded source into the model's results live data. The
 * observer registered here is handed the recycler view. The search field, its clear button and its
 * icon get listeners built with this fragment, and the text watcher is also given the view model.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class AppSearchDialogFragment extends DialogFragment {
    /**
     * These three are assigned only in onCreateDialog, so they stay null until the dialog has been
     * created.
     */
    public EditText searchEditText;
    public ImageView searchClearButton;
    public ImageView searchIconButton;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity context = requireActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(context, R.style.AppTheme_AlertDialogTheme);
        String title = requireActivity().getString(R.string.new_note);
        AlertParams params = builder.params;
        params.title = title;
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), new DialogClickHandler(this, (byte) 2));
        View customView = View.inflate(requireContext(), R.layout.app_search_selection_dialog, null);
        TextView selectionCount = customView.findViewById(R.id.selection_count);
        selectionCount.setVisibility(View.GONE);
        RecyclerView recyclerView = customView.findViewById(R.id.recyclerview_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        params.view = customView;
        // The adapter starts with an empty list, so the dialog shows no rows until the results
        // live data emits.
        recyclerView.setAdapter(new PackageInfoAdapter(getContext(), new ArrayList<>(), this));

        // View model lookup keyed by the class's qualified name
        ViewModelProvider provider =
                new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(),
                        getDefaultViewModelCreationExtras());
        KClass modelClass = Reflection.getOrCreateKotlinClass(SearchViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        // Kotlin reports no qualified name for local or anonymous classes, and without one no
        // provider key can be formed.
        if (qualifiedName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // This key matches the one ViewModelProvider.get(Class) would build, so the fragment gets
        // the same SearchViewModel instance back across configuration changes.
        SearchViewModel model = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), SearchViewModel.class);
        MediatorLiveData selectedApps = model.results;
        // The loaded flag makes the load and the source wiring happen once per view model.
        // MediatorLiveData also rejects a source that was already added with a different observer,
        // which a second pass would do.
        if (!model.loaded) {
            model.loaded = true;
            model.executor.submit(new AppLoadRunnable(model, (byte) 1));
            selectedApps.addSource(model.source, new ChangeListener(model, (byte) 1));
        }

        // The fragment is the lifecycle owner, so updates pause while it is stopped and the
        // observer is removed when it is destroyed.
        selectedApps.observe(this, new ConsumerDispatch(this, recyclerView, (byte) 2));
        searchEditText = customView.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_apps));
        searchClearButton = customView.findViewById(R.id.search_clear);
        searchIconButton = customView.findViewById(R.id.search_icon);
        searchClearButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        searchIconButton.setOnClickListener(new SearchClickListener(this, (byte) 0));
        searchEditText.addTextChangedListener(new FieldTextWatcher(this, model, (byte) 2));

        FrameLayout searchHolder = customView.findViewById(R.id.toolbar_container);
        searchEditText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 2));
        searchClearButton.setOnClickListener(new SearchClickListener(this, (byte) 1));

        return builder.create();
    }

    /**
     * Called after a row opened its notes: the list is shown again from the top of its results.
     */
    public final void refreshList() {
        // A call made before onCreateDialog has run does nothing.
        if (searchEditText != null) {
            searchEditText.setText("");
        }
    }

    @Override
    public final void onStart() {
        // DialogFragment.onStart shows the dialog.
        super.onStart();
    }

    @Override
    public final void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Committing the show transaction after the host has saved its state would throw
        // IllegalStateException, so in that state the request is dropped and no dialog appears.
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }


}
