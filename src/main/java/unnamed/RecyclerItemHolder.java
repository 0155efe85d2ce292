package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's row holder base. It was a copy of RecyclerView.ViewHolder; it now is the library's
 * ViewHolder, keeping the name the app's holders extend and its adapter-position helper.
 */
public abstract class RecyclerItemHolder extends RecyclerView.ViewHolder {

    public RecyclerItemHolder(View view) {
        super(view);
    }

    /**
     * The row's position in the adapter that bound it, or -1 (RecyclerView.NO_POSITION) when it
     * is not bound or has no owner.
     */
    public final int getItemAdapterPosition() {
        return getBindingAdapterPosition();
    }
}
