/*
 * Builds the app picker for adding apps to a tag and stores the picked links. onCreateDialog wires
 * an AppListAdapter to the shared TagSelectionState for ticks and to SearchAppsViewModel for rows,
 * and the search field feeds the view model through FieldTextWatcher. When the add button is
 * pressed, addSelectedApps reads the ticked package names from the selection's tagIndex. On
 * MainApp.threadPool it turns each name into an app id and submits a CategoryLink for the tag. The
 * selection singleton outlives the dialog, so it is flushed on a fresh open and kept when the
 * dialog is re-created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;

import java.util.ArrayList;

/**
 * The app picker of the tag details screen (its fab): the installed apps with check boxes and a
 * search field (app_search_selection_dialog); "add apps" links the ticked apps to the tag given by
 * the "tagid" argument.
 */
public class AddAppDialogFragment extends androidx.fragment.app.DialogFragment {
    public TagsDetailsFragment tagsFragment;
    public AppListAdapter adapter;
    public ImageView clearButton;
    public EditText searchEditText;
    public ImageView searchIcon;
    public TagSelectionState selectionModel;
    public SearchAppsViewModel viewModel;
    public int tagId;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments tagId stays 0, and addSelectedApps then links the apps to tag 0.
        tagId = getArguments() != null ? getArguments().getInt("tagid") : 0;
        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        builder.setPositiveButton(requireActivity().getString(R.string.add_apps), (dialog, which) -> addSelectedApps());
        View view = View.inflate(requireContext(), R.layout.app_search_selection_dialog, null);
        TextView countView = view.findViewById(R.id.selection_count);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_dialog);
        Context context = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The content view goes into params rather than through setView, because
        // AlertDialogBuilder.create() applies params when it builds the dialog.
        builder.params.view = view;

        GlideImageLoader imageLoader = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
        adapter = new AppListAdapter(imageLoader, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // TagSelectionState is a lazily created process-wide singleton, so every reader of
        // TagSelectionState.instance sees the same ticks.
        TagSelectionState state = TagSelectionState.instance;
        if (state == null) {
            state = new TagSelectionState((byte) 0);
            TagSelectionState.instance = state;
        }
        selectionModel = state;
        // Only a first open clears earlier ticks. When savedInstanceState is present, as after a
        // rotation, the ticks kept in the singleton stay.
        if (savedInstanceState == null) {
            state.flush();
        }
        adapter.selection = selectionModel;
        // Every selection change rewrites the counter. For example, three ticked apps show "3 "
        // followed by the lowercased selected string.
        adapter.selection.observe(this, selection -> countView.setText(selectionModel.tagIndex.size() + " "
                + requireActivity().getString(R.string.selected).toLowerCase()));

        viewModel = new ViewModelProvider(this).get(SearchAppsViewModel.class);
        // Every installed app can be added to a tag, also the ones hidden from the ignore picker.
        viewModel.excludedNames.clear();
        // The adapter's list is replaced wholesale each time the view model emits, so any change
        // in the results swaps in the full new row set.
        viewModel.getResults().observe(this, rows -> {
            adapter.items.clear();
            adapter.items.addAll(rows);
            adapter.notifyDataSetChanged();
        });

        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_apps));
        clearButton = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);
        // The clear button starts hidden. SearchClickListener kinds 0 and 1 tell a click on the
        // search icon from a click on the clear button.
        clearButton.setVisibility(View.GONE);
        searchIcon.setOnClickListener(new SearchClickListener(this, (byte) 0));
        clearButton.setOnClickListener(new SearchClickListener(this, (byte) 1));
        searchEditText.addTextChangedListener(new FieldTextWatcher(this, viewModel, (byte) 0));
        return builder.create();
    }

    /** Links each ticked app to the tag, on the tag database's thread. */
    public final void addSelectedApps() {
        // The package names are copied on the main thread before the background task starts, so
        // later changes to the selection don't reach that task.
        final ArrayList<String> packages = new ArrayList<>();
        for (Object key : selectionModel.tagIndex.keySet()) {
            packages.add((String) key);
        }
        final AppRepository2 repository = viewModel.repository;
        final int tag = tagId;
        // Lookups and inserts run off the main thread. Only ids above 0 are linked, and other
        // packages are skipped.
        MainApp.threadPool.submit(() -> {
            for (String pkg : packages) {
                int appId = repository.getItemId(pkg);
                if (appId > 0) {
                    repository.submitTask(new CategoryLink(tag, appId));
                }
            }
        });
    }

    @Override
    public final void show(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        // Showing the dialog after the state was saved would make FragmentManager throw on commit,
        // so in that case the call does nothing.
        if (!fragmentManager.isStateSaved()) {
            super.show(fragmentManager, tag);
        }
    }
}
