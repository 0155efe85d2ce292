/*
 * Routes each text change from a search or input field to one screen, picked by the classId given
 * at construction; the target must be of the type that branch casts to, or the cast throws. Most
 * list screens debounce: they drop everything pending on their handler, post a runnable carrying
 * this watcher and the text 200 ms later, and show a clear button only while text is present. The
 * manifest and search screens filter at once, and form screens only turn off an input error.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.manifest.ManifestFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.search.SearchFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
	/**
	 * Chooses the branch of onTextChanged; any value without its own case, such as 11, runs the
	 * wishlist branch.
	 */
	public final byte classId;
	/**
	 * Screen or view the chosen branch casts and updates; its type has to match classId, for
	 * example a BackupFragment for 1.
	 */
	public final Object target;

	public SearchTextWatcher(Object target, byte classId) {
		this.classId = classId;
		this.target = target;
	}

	private final void beforeSearchFragmentTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeSearchViewTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeInputLayoutTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeErrorFieldTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeTagsTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeWishlistTextChanged(int start, int count, int after, CharSequence text) {}

	private final void afterAppListTextChanged(Editable editable) {}

	private final void afterBackupTextChanged(Editable editable) {}

	private final void afterDevListTextChanged(Editable editable) {}

	private final void afterHistoryTextChanged(Editable editable) {}

	private final void afterManifestActivityTextChanged(Editable editable) {}

	private final void afterManifestFragmentTextChanged(Editable editable) {}

	private final void afterNewAndUpdateTextChanged(Editable editable) {}

	private final void afterNewTagTextChanged(Editable editable) {}

	private final void afterNotInstalledTextChanged(Editable editable) {}

	private final void afterNotesSummaryTextChanged(Editable editable) {}

	private final void afterSearchFragmentTextChanged(Editable editable) {}

	private final void afterSearchViewTextChanged(Editable editable) {}

	private final void afterInputLayoutTextChanged(Editable editable) {}

	private final void afterErrorFieldTextChanged(Editable editable) {}

	private final void afterTagsTextChanged(Editable editable) {}

	private final void afterWishlistTextChanged(Editable editable) {}

	private final void beforeAppListTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeBackupTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeDevListTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeHistoryTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeManifestActivityTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeManifestFragmentTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeNewAndUpdateTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeNewTagTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeNotInstalledTextChanged(int start, int count, int after, CharSequence text) {}

	private final void beforeNotesSummaryTextChanged(int start, int count, int after, CharSequence text) {}

	/**
	 * Both this and beforeTextChanged are empty, so only changes reported through onTextChanged
	 * reach any screen.
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// One watcher class serves every screen, so each case reads the fields it needs straight
		// from the target after a cast.
		switch (this.classId) {
			case 0: {
				AppListFragment appListFragment = (AppListFragment) this.target;
				// Removing all callbacks and messages cancels the search still waiting from the
				// previous keystroke, so only the last one in a burst runs: typing "a" then "ab"
				// 100 ms apart posts at 0 and 100, the second post cancels the first, and one run
				// for "ab" happens at 300 ms. It also cancels anything else posted to this
				// handler.
				appListFragment.mainHandler.removeCallbacksAndMessages(null);
				// The runnable is handed this watcher and the current text.
				appListFragment.mainHandler.postDelayed(new DownloadTask(this, charSequence, (byte) 8), 200L);
				// The clear button shows only while there is text.
				if (charSequence.length() > 0) {
					appListFragment.searchClearButton.setVisibility(View.VISIBLE);
				} else {
					appListFragment.searchClearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 1: {
				BackupFragment backupFragment = (BackupFragment) this.target;
				backupFragment.handler.removeCallbacksAndMessages(null);
				backupFragment.handler.postDelayed(new DownloadTask(this, charSequence, (byte) 18), 200L);
				if (charSequence.length() > 0) {
					backupFragment.clearButton.setVisibility(View.VISIBLE);
				} else {
					backupFragment.clearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 2: {
				DevListFragment devListFragment = (DevListFragment) this.target;
				devListFragment.handler.removeCallbacksAndMessages(null);
				// Screens sharing a runnable type differ only in the byte passed with it: 6 here
				// and 20 for history.
				devListFragment.handler.postDelayed(new TaskDispatcher2(this, charSequence, (byte) 6), 200L);
				if (charSequence.length() > 0) {
					devListFragment.searchClearButton.setVisibility(View.VISIBLE);
				} else {
					devListFragment.searchClearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 3: {
				HistoryFragment historyFragment = (HistoryFragment) this.target;
				historyFragment.mainHandler.removeCallbacksAndMessages(null);
				historyFragment.mainHandler.postDelayed(new TaskDispatcher2(this, charSequence, (byte) 20), 200L);
				if (charSequence.length() > 0) {
					historyFragment.searchClearButton.setVisibility(View.VISIBLE);
				} else {
					historyFragment.searchClearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 4:
				// Kind 4 (absent ManifestActivity) is in SearchTextWatcher_ScreenParts; nothing builds it.
				return;

			case 5: {
				// The static counter on ManifestFragment is reset to zero on every change, before
				// the query is set.
				ManifestFragment.instanceCount = 0;
				ManifestFragment manifestFragment = (ManifestFragment) this.target;
				// No handler delay here: the query goes straight into the view model's searchQuery
				// on each keystroke.
				manifestFragment.viewModel.searchQuery.setValue(charSequence.toString());
				// An empty string hides the clear button; this test matches the length() > 0 check
				// used by the other screens.
				if (charSequence.toString().isEmpty()) {
					manifestFragment.clearButton.setVisibility(View.GONE);
				} else {
					manifestFragment.clearButton.setVisibility(View.VISIBLE);
				}
				return;
			}

			case 6: {
				NewAndUpdateFragment newAndUpdateFragment = (NewAndUpdateFragment) this.target;
				newAndUpdateFragment.handler.removeCallbacksAndMessages(null);
				newAndUpdateFragment.handler.postDelayed(new DispatchRunnable(this, charSequence, (byte) 3), 200L);
				if (charSequence.length() > 0) {
					newAndUpdateFragment.clearButton.setVisibility(View.VISIBLE);
				} else {
					newAndUpdateFragment.clearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 7:
				((NewTagBottomSheet) this.target).inputLayout.setErrorEnabled(false);
				return;

			case 8: {
				NotInstalledFragment notInstalledFragment = (NotInstalledFragment) this.target;
				notInstalledFragment.handler.removeCallbacksAndMessages(null);
				notInstalledFragment.handler.postDelayed(new DispatchRunnable(this, charSequence, (byte) 6), 200L);
				if (charSequence.length() > 0) {
					notInstalledFragment.clearButton.setVisibility(View.VISIBLE);
				} else {
					notInstalledFragment.clearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 9: {
				NotesSummaryFragment notesSummaryFragment = (NotesSummaryFragment) this.target;
				notesSummaryFragment.mainHandler.removeCallbacksAndMessages(null);
				notesSummaryFragment.mainHandler.postDelayed(new DispatchRunnable(this, charSequence, (byte) 10), 200L);
				if (charSequence.length() > 0) {
					notesSummaryFragment.clearButton.setVisibility(View.VISIBLE);
				} else {
					notesSummaryFragment.clearButton.setVisibility(View.GONE);
				}
				return;
			}

			case 10: {
				SearchFragment searchFragment = (SearchFragment) this.target;
				// This branch alone checks for null text; null or empty hides the clear button (8
				// is GONE, 0 is VISIBLE).
				searchFragment.clearButton.setVisibility(charSequence != null && charSequence.length() > 0 ? 0 : 8);
				String fallback = "";
				// The filter gets trimmed text while the button above uses the raw length, so "  "
				// shows the clear button yet filters with an empty string.
				String string = charSequence != null ? charSequence.toString().trim() : "";
				MultiViewAdapter multiViewAdapter = searchFragment.adapter;
				if (string != null) {
					fallback = string.trim();
				}
				multiViewAdapter.auxiliary = fallback;
				// The filter is stored in auxiliary first, then applyFilter runs at once, with no
				// handler delay.
				multiViewAdapter.applyFilter();
				// Search stays active only while the edit text has focus and the adapter's
				// contextRef list is non-empty after filtering; otherwise it is switched off.
				if (searchFragment.searchEditText.hasFocus() && !((ArrayList) searchFragment.adapter.contextRef).isEmpty()) {
					searchFragment.setSearchActive(true);
					return;
				}
				searchFragment.setSearchActive(false);
				return;
			}

			case 12:
				((TextInputLayout) this.target).setErrorEnabled(false);
				return;

			case 13:
				((ErrorFieldHolder) this.target).inputLayout.setErrorEnabled(false);
				return;

			case 14: {
				TagsFragment tagsFragment = (TagsFragment) this.target;
				tagsFragment.handler.removeCallbacksAndMessages(null);
				// Tags and wishlist share AppInfoTask, passing 18 and 28 with it.
				tagsFragment.handler.postDelayed(new AppInfoTask(this, charSequence, (byte) 18), 200L);
				if (charSequence.length() > 0) {
					tagsFragment.searchClear.setVisibility(View.VISIBLE);
				} else {
					tagsFragment.searchClear.setVisibility(View.GONE);
				}
				return;
			}

			// Runs for every classId not matched above, including 11, 15 and up, and negative
			// bytes.
			default: {
				WishlistFragment wishlistFragment = (WishlistFragment) this.target;
				wishlistFragment.mainHandler.removeCallbacksAndMessages(null);
				wishlistFragment.mainHandler.postDelayed(new AppInfoTask(this, charSequence, (byte) 28), (long) 200);
				// Same visibility rule as the other screens, written with raw constants: 0 is
				// VISIBLE, 8 is GONE.
				wishlistFragment.searchClearButton.setVisibility(charSequence.length() > 0 ? 0 : 8);
				return;
			}
		}
	}
}
