/*
 * Handles each value observed for the backup-details screen; the kind byte set at construction
 * decides whether a value is the loaded backup list or an error code string. A list ends the
 * refresh spinner, fades the recycler in once, replaces the adapter contents through its
 * AsyncListDiffer, switches the empty-state view and rebinds the app details. An error code ends
 * the refresh and is mapped to a message. The message then either shows the offline placeholder or
 * appears in a snackbar above the bottom navigation.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BackupDetailsResultHandler implements Observer<Object> {
	public final byte kind;
	public final BackupDetailsFragment fragment;
	public final View rootView;

	public BackupDetailsResultHandler(BackupDetailsFragment backupDetailsFragment, View view, byte b) {
		kind = b;
		fragment = backupDetailsFragment;
		rootView = view;
	}

	@Override
    public final void onChanged(Object res)
	{
		byte b = kind;
		// z decides whether a snackbar is shown at the end; the two offline cases clear it and
		// show the placeholder instead.
		boolean z = true;
		View view = rootView;
		BackupDetailsFragment backupDetailsFragment = fragment;
		// kind 0 receives the loaded backup list, any other kind receives an error code
		switch (b) {
			case 0:
				List list = (List) res;
				backupDetailsFragment.noInternetPlaceholder.setVisibility(View.GONE);
				backupDetailsFragment.swipeRefresh.setRefreshing(false);
				// pendingAction records that the fade-in has already run, so later emissions
				// update the list without animating again.
				if (!backupDetailsFragment.pendingAction) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
					alphaAnimation.setInterpolator(new DecelerateInterpolator());
					alphaAnimation.setDuration(400L);
					alphaAnimation.setStartOffset(80L);
					backupDetailsFragment.backupRecycler.startAnimation(alphaAnimation);
					backupDetailsFragment.pendingAction = true;
				}
				if (list.isEmpty()) {
					backupDetailsFragment.progressLoading.setVisibility(View.GONE);
					view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					AppListAdapter3 adapter = backupDetailsFragment.backupAdapter;
					((AsyncListDiffer) adapter.source).submitList(new ArrayList<>(Collections.EMPTY_LIST));
				} else {
					backupDetailsFragment.progressLoading.setVisibility(View.GONE);
					view.findViewById(R.id.no_data).setVisibility(View.GONE);
					// A new ArrayList is submitted each time because AsyncListDiffer ignores a
					// resubmission of the same list instance, so copying makes every update reach
					// the adapter.
					AppListAdapter3 adapter = backupDetailsFragment.backupAdapter;
					((AsyncListDiffer) adapter.source).submitList(new ArrayList<>(list));
					// The auto-backup switch is revealed only when at least one backup exists; the
					// empty branch leaves its visibility as it was.
					backupDetailsFragment.autoBackupSwitch.setVisibility(View.VISIBLE);
				}
				// Runs for both empty and non-empty lists, after the adapter update has been
				// submitted.
				backupDetailsFragment.bindAppDetails();
				return;
			default:
				String str = (String) res;
				backupDetailsFragment.swipeRefresh.setRefreshing(false);
				// unknown_error is the fallback text, kept for "ERROR" and for any code not listed
				// below.
				int i = R.string.unknown_error;
				String string = backupDetailsFragment.requireActivity().getString(i);
				// Each code is first mapped to a number, and that number then picks the message.
				// For example, "NO_WIFI" gives 0, which shows the placeholder with a reload
				// button, while an unrecognised code gives -1 and keeps the unknown_error text.
				switch (str) {
					case "CHECK_NETWORK":
						b = 7;
						break;
					case "DELETE_FAILED":
						b = 6;
						break;
					case "CACHE_DELETED":
						b = 5;
						break;
					case "NO_INTERNET":
						b = 4;
						break;
					case "ERROR":
						b = 3;
						break;
					case "RESTORE_FAILED":
						b = 2;
						break;
					case "DATA_DELETED":
						b = 1;
						break;
					case "NO_WIFI":
						b = 0;
						break;
					default:
						b = -1;
						break;
				}
				switch (b) {
					case 0:
						string = backupDetailsFragment.requireActivity().getString(R.string.check_network);
						backupDetailsFragment.noInternetPlaceholder.setVisibility(View.VISIBLE);
						backupDetailsFragment.progressLoading.setVisibility(View.GONE);
						Button button = (Button) view.findViewById(R.id.reload);
						button.setVisibility(View.VISIBLE);
						// The reload button reloads the list as a pull-to-refresh does.
						button.setOnClickListener(v -> new TaggedTask(backupDetailsFragment, (byte) 1).onRefresh());
						z = false;
						break;
					case 1:
						string = backupDetailsFragment.requireActivity().getString(R.string.data_deleted);
						break;
					case 2:
						string = backupDetailsFragment.requireActivity().getString(R.string.restore_failed);
						break;
					case 3:
						string = backupDetailsFragment.requireActivity().getString(i);
						break;
					case 4:
						string = backupDetailsFragment.requireActivity().getString(R.string.check_network);
						backupDetailsFragment.noInternetPlaceholder.setVisibility(View.VISIBLE);
						backupDetailsFragment.progressLoading.setVisibility(View.GONE);
						// Unlike the NO_WIFI case, this leaves the placeholder without a reload
						// button.
						view.findViewById(R.id.reload).setVisibility(View.GONE);
						z = false;
						break;
					case 5:
						string = backupDetailsFragment.requireActivity().getString(R.string.cache_deleted);
						break;
					case 6:
						string = backupDetailsFragment.requireActivity().getString(R.string.delete_failed);
						break;
					case 7:
						// Uses the same text as the offline cases but keeps z true, so it appears
						// as a snackbar rather than the placeholder.
						string = backupDetailsFragment.requireActivity().getString(R.string.check_network);
						break;
					default:
						break;
				}
				if (z) {
					// The snackbar is built on the activity held by AppContext.activityRef, not on
					// rootView; -1 is Snackbar.LENGTH_SHORT.
					Snackbar bar = Snackbar.make(((MainActivity) AppContext.activityRef.get()).findViewById(android.R.id.content), string, -1);
					bar.setAnchorView(((MainActivity) AppContext.activityRef.get()).findViewById(R.id.bottom_navigation));
					bar.show();
				}
		}
	}
}
