package unnamed;

import android.view.View;

public final class TagViewHolder extends RecyclerItemHolder {
    public static final int DEFAULT_VIEW_TYPE;

    static {
        DEFAULT_VIEW_TYPE = 0;
    }

    public TagViewHolder(View itemView) {
        super(itemView);
    }
}
