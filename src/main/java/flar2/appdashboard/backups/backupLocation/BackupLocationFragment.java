/*
 * Inflates the screen, hands BackupLocationViewModel's rows to MainListAdapter through LiveData,
 * and asks the view model to reload whenever the screen resumes or a remove button clears the
 * chosen location. The storage callback is registered in onResume and unregistered in onPause, so
 * it only fires while the screen is in front. onDestroy dismisses a setup dialog that is still
 * showing.
 */
package flar2.appdashboard.backups.backupLocation;

import android.app.Dialog;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import flar2.appdashboard.R;
import unnamed.MainListAdapter;
import unnamed.StorageCallback;

/**
 * The screen where the backup location is chosen, opened from the backups tab's location bar. Its
 * list (MainListAdapter, list 4) is reloaded when the screen shows and when storage volumes change
 * (StorageCallback, registered while it shows).
 */
public class BackupLocationFragment extends Fragment {
    public BackupLocationViewModel viewModel;
    public RecyclerView recyclerView;
    public MainListAdapter adapter;
    public StorageCallback storageCallback;
    /** The progress dialog shown while a location is being set up. */
    public Dialog backupFolderDialog;
    /** True once the fragment is being removed, so no dialog is shown any more. */
    public boolean removing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the refresh() in onResume finds it;
        // scoping it to this fragment keeps it across configuration changes.
        viewModel = new ViewModelProvider(this).get(BackupLocationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.backup_location_fragment, container, false);
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Each reload replaces every row; no fade, which would also undo a disabled row's half opacity.
        recyclerView.setItemAnimator(null);
        // Starts with an empty list; the first rows arrive through the observer below once the
        // view model's load posts them.
        adapter = new MainListAdapter(requireContext(), new ArrayList(), this);
        recyclerView.setAdapter(adapter);
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and a
        // recreated view gets the latest rows again.
        viewModel.locations.observe(getViewLifecycleOwner(), adapter::updateItems);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        removing = false;
        // A new callback on each resume, paired with the unregister in onPause, so two callbacks
        // are never registered at once.
        storageCallback = new StorageCallback(this);
        requireContext().getSystemService(StorageManager.class)
                .registerStorageVolumeCallback(ContextCompat.getMainExecutor(requireContext()), storageCallback);
        // A location set up in its own screen shows on return.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isRemoving is true when the fragment is being taken out (e.g. navigating up), not when
        // it is merely covered by another screen.
        removing = isRemoving();
        if (storageCallback != null) {
            requireContext().getSystemService(StorageManager.class).unregisterStorageVolumeCallback(storageCallback);
            // Cleared after unregistering, so a second onPause without a resume doesn't unregister
            // again.
            storageCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        removing = true;
        if (backupFolderDialog != null && backupFolderDialog.isShowing()) {
            backupFolderDialog.dismiss();
        }
        super.onDestroy();
    }

    public void refresh() {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /**
     * The current card's remove button (ActionClickListener kind 3) for a device folder (its tree
     * uri): no location is chosen any more ("pbl" EMPTY); the folder stays listed.
     */
    public void openFolder(String location) {
        // Only the choice is cleared. In the reload, load() no longer picks the folder as the
        // current card, so it goes back into its storage group and the empty-state row shows.
        unnamed.Prefs.setString("pbl", "EMPTY");
        refresh();
    }

    /**
     * The current card's remove button for a remote location of this type at location (its intent
     * key): no location is chosen any more ("pbl" EMPTY); the location stays saved in its list.
     */
    public void openLocation(unnamed.BackendType type, String location) {
        // After this, load() finds no current entry for this backend, so its saved location is
        // listed again in the cloud group.
        unnamed.Prefs.setString("pbl", "EMPTY");
        refresh();
    }

    /** The empty-state row's button (TaggedClickListener kind 4): the folder picker, answered to MainActivity (329). */
    public void pickFolder() {
        // Started on the activity rather than the fragment, so the result arrives in the activity,
        // which tells it apart by request code 329.
        requireActivity().startActivityForResult(flar2.appdashboard.utils.Tools.buildDocumentTreeIntent(requireContext()), 329);
    }
}
