/*
 * Backs a list of plain text lines. Callers fill items directly, then call notifyRangeChanged to
 * rebind the list. Each row is one TextView built in code rather than inflated from a layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One text line per row: the lines of a decoded manifest, in a monospace font, never wrapped so
 * the list scrolls sideways.
 */
public final class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.LineHolder> {
    /**
     * Raw list of CharSequence lines; onBindViewHolder casts each entry, so anything else fails
     * when the row is bound.
     */
    public final ArrayList items = new ArrayList();
    public final Context context;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public static final class LineHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public LineHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    @Override
    public final LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // WRAP_CONTENT width lets a long line grow past the screen instead of being clipped or
        // wrapped.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setSingleLine(false);
        // Horizontal scrolling stops lines from wrapping, while setSingleLine(false) still lets
        // embedded newlines show.
        textView.setHorizontallyScrolling(true);
        textView.setTextIsSelectable(true);
        // 8 dp converted to pixels, for example 24 px at density 3.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 8);
        textView.setPadding(padding, 0, padding, 0);
        return new LineHolder(textView);
    }

    @Override
    public final void onBindViewHolder(LineHolder holder, int position) {
        holder.textView.setText((CharSequence) items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Called after items was refilled; the line count may have changed, so every row is rebound.
     */
    public final void notifyRangeChanged(int start, int count) {
        // start and count are not used, so replacing 200 lines with 150 still redraws correctly.
        notifyDataSetChanged();
    }
}
