package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class TagViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE;

    static {
        DEFAULT_VIEW_TYPE = 0;
    }

    public TagViewHolder(View itemView) {
        super(itemView);
    }
}
