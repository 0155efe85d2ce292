/*
 * Reacts to LiveData changes on the manifest screen, switching on kind. For a query it reapplies
 * highlight spans to the adapter's own line objects in place, publishes the matching line indexes
 * and moves the shared match position in ManifestFragment.instanceCount to the first hit. For the
 * loading flag it only toggles the search field.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import androidx.lifecycle.Observer;

import flar2.appdashboard.R;
import flar2.appdashboard.manifest.ManifestFragment;

import java.util.List;
import java.util.Locale;

/**
 * Observers of the manifest screen. Kind 0, the search query: marks the query in every line,
 * shows "1 of N", jumps to the first matching line and lets the next button step through the
 * matches. Kind 1, loading: the search field is usable once the lines are loaded.
 */
public final class ManifestObserver implements Observer {
    public final ManifestFragment fragment;
    public final byte kind;

    public ManifestObserver(ManifestFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // A null query counts as empty, which clears all highlights and hides the counter.
                String query = value != null ? value.toString() : "";
                List items = fragment.adapter.items;
                List<Integer> matches = fragment.viewModel.findMatches(items, query);
                int highlight = ColorMath.withAlpha(fragment.color, 80);
                String needle = query.toLowerCase(Locale.ROOT);
                for (Object item : items) {
                    if (!(item instanceof SpannableString)) {
                        continue;
                    }
                    SpannableString line = (SpannableString) item;
                    // Old highlights are removed from every line first, so lines that matched the
                    // previous query lose their colour.
                    for (BackgroundColorSpan span : line.getSpans(0, line.length(), BackgroundColorSpan.class)) {
                        line.removeSpan(span);
                    }
                    if (needle.isEmpty()) {
                        continue;
                    }
                    // Lowercasing both sides with Locale.ROOT makes the marking case-insensitive,
                    // as findMatches is.
                    String text = line.toString().toLowerCase(Locale.ROOT);
                    int start = text.indexOf(needle);
                    while (start >= 0) {
                        line.setSpan(new BackgroundColorSpan(highlight), start, start + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The search resumes after the end of the last hit, so hits never overlap:
                        // "aa" in "aaaa" is marked at 0 and 2.
                        start = text.indexOf(needle, start + needle.length());
                    }
                }
                // The spans changed inside existing items, so the whole list is redrawn.
                fragment.adapter.notifyDataSetChanged();
                fragment.viewModel.matches.setValue(matches);
                ManifestFragment.instanceCount = 0;
                // An empty query hides the counter, and a query without hits shows zero of zero;
                // either way the next button loses its listener.
                if (needle.isEmpty() || matches.isEmpty()) {
                    fragment.countView.setVisibility(needle.isEmpty() ? View.GONE : View.VISIBLE);
                    fragment.countView.setText("0 " + fragment.getString(R.string.of) + " 0");
                    fragment.nextButton.setOnClickListener(null);
                    return;
                }
                int first = matches.get(0);
                // instanceCount holds the line index of the current match; it was zeroed above, so
                // the no-hit path leaves 0.
                ManifestFragment.instanceCount = first;
                fragment.recyclerView.scrollToPosition(first);
                fragment.countView.setVisibility(View.VISIBLE);
                fragment.countView.setText("1 " + fragment.getString(R.string.of) + " " + matches.size());
                // The listener keeps this query's match list, so each new query replaces the
                // stepping state.
                fragment.nextButton.setOnClickListener(new ClickActionListener(fragment, matches, (byte) 10));
                return;
            }
            default:
                // The field is enabled unless the value is TRUE, so null also enables it.
                fragment.searchEditText.setEnabled(!Boolean.TRUE.equals(value));
                return;
        }
    }
}
