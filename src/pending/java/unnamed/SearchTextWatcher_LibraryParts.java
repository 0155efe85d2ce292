/*
 * Reacts to a change in a SearchView's query text. It copies the field's text into n3, shows or
 * hides child views depending on whether that text is empty, and refreshes the view through u, q
 * and t. It then passes the new query to the filter of the about-libraries fragment, which it
 * reaches through the view's listener. m3 keeps the last text between calls.
 */
package unnamed;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import com.mikepenz.aboutlibraries.ui.LibsActivity;

/**
 * Library part of SearchTextWatcher (classId 11: the search view's own text watcher, feeding an
 * about-libraries screen's filter), moved unchanged out of it; nothing in the app builds a
 * SearchTextWatcher of that kind.
 */
final class SearchTextWatcher_LibraryParts {
	public Object target;

	void onTextChanged(CharSequence charSequence, byte classId) {
		switch (classId) {
			case 11: {
				SearchView searchView = (SearchView) this.target;
				searchView.n3 = searchView.F2.getText();
				boolean empty = TextUtils.isEmpty(searchView.n3);
				searchView.u(!empty);
				// Visibility 8 is View.GONE and 0 is View.VISIBLE. M2 is shown only when l3 is
				// set, e3 is not, and the text is empty. K2 is hidden in that same case.
				int visibility = 8;
				if (searchView.l3 && !searchView.e3 && empty) {
					searchView.K2.setVisibility(8);
					visibility = 0;
				}
				searchView.M2.setVisibility(visibility);
				searchView.q();
				searchView.t();
				// The listener runs only when one is set and the text differs from the text
				// recorded at the end of the previous call, so repeating the same text triggers no
				// filtering.
				if (searchView.a3 != null && !TextUtils.equals(charSequence, searchView.m3)) {
					QueryTextListener listener = searchView.a3;
					String query = charSequence.toString();
					// The listener must be a LibsActivity. Any other listener type fails this
					// cast.
					AboutFragment aboutFragment = ((LibsActivity) listener).O2;
					if (aboutFragment == null) {
						// A missing fragment ends the call with an exception. This happens before
						// the filter runs and before m3 is updated.
						ObjectUtils.throwUninitializedProperty("fragment");
						throw null;
					}
					aboutFragment.adapter.filterHelper.filter(query);
				}
				// This is recorded even when no listener is set, so the next comparison uses this
				// text.
				searchView.m3 = charSequence.toString();
				return;
			}

		}
	}
}
