/*
 * Handles a text change for search kind 4. It resets the shared search position and passes the new
 * text to the screen's search helper as its query. It shows the clear button only while the text
 * is non-empty.
 */
package unnamed;

import flar2.appdashboard.manifest.ManifestActivity;

/**
 * Stays out of the build: SearchTextWatcher kind 4 of the screen ManifestActivity, which no source
 * file holds, moved unchanged out of SearchTextWatcher.onTextChanged. Nothing builds kind 4; put it
 * back when the screen is written.
 */
final class SearchTextWatcher_ScreenParts {
	void onTextChanged(SearchTextWatcher w, CharSequence charSequence) {
		switch (w.classId) {
			case 4: {
				// The static search position goes back to 0 before the new query is set, so a
				// match position from the old query is not reused.
				ManifestActivity.searchPosition = 0;
				ManifestActivity manifestActivity = (ManifestActivity) w.target;
				manifestActivity.viewModelHolder.searchHelper.setQuery(charSequence.toString());
				// Visibility 8 hides the button and 0 shows it, so an empty query leaves nothing
				// to clear.
				if (charSequence.toString().isEmpty()) {
					manifestActivity.clearButton.setVisibility(8);
				} else {
					manifestActivity.clearButton.setVisibility(0);
				}
				return;
			}

		}
	}
}
