package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class TagViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE;

    static {
        DEFAULT_VIEW_TYPE = 0;
    }

    /** Shown over the chosen colour in the tag colour grid (TagColorAdapter); null elsewhere. */
    public View checkMark;

    public TagViewHolder(View itemView) {
        super(itemView);
    }

    public final int getItemAdapterPosition() {
        return getBindingAdapterPosition();
    }
}
