/*
 * Runs search-suggestion queries for a CursorAdapter that must be a SuggestionsAdapter.
 * performFiltering queries the adapter's suggestions URI, but only while the anchor view and its
 * window are visible. publishResults hands a new result cursor to the adapter and ignores a null
 * cursor or the one already shown.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class CursorFilter extends Filter {
  /**
   * Must be a SuggestionsAdapter, since performFiltering casts it to that type.
   */
  public CursorAdapter cursorAdapter;

  @Override // android.widget.Filter
  public final CharSequence convertResultToString(Object obj) {
    CursorAdapter cursorAdapter = this.cursorAdapter;
    return cursorAdapter.convertToString((Cursor) obj);
  }

  @Override // android.widget.Filter
  public final Filter.FilterResults performFiltering(CharSequence charSequence) {
    Cursor runQuery;
    SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.cursorAdapter;
    View view = suggestionsAdapter.anchorView;
    // A null constraint is queried as an empty string.
    String charSequence2 = charSequence == null ? "" : charSequence.toString();
    // Zero is View.VISIBLE: if the anchor or its window is hidden, no query runs and the results
    // are empty.
    if (view.getVisibility() != 0 || view.getWindowVisibility() != 0) {
      runQuery = null;
    } else {
      try {
        runQuery = suggestionsAdapter.runQuery(suggestionsAdapter.suggestionsUri, charSequence2);
        if (runQuery != null) {
          // Calling getCount here makes the cursor run its query on the filtering thread rather
          // than later on the UI thread.
          runQuery.getCount();
        }
      } catch (RuntimeException e) {
        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
        runQuery = null;
      }
    }
    Filter.FilterResults filterResults = new Filter.FilterResults();
    if (runQuery != null) {
      filterResults.count = runQuery.getCount();
      filterResults.values = runQuery;
    } else {
      filterResults.count = 0;
      filterResults.values = null;
    }
    return filterResults;
  }

  @Override // android.widget.Filter
  public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
    Cursor cursor = this.cursorAdapter.currentCursor;
    Cursor cursor2 = (Cursor) filterResults.values;
    // A null result or the current cursor again leaves the adapter unchanged.
    if (cursor2 == null || cursor2 == cursor) {
      return;
    }
    this.cursorAdapter.changeCursor(cursor2);
  }
}
