/*
 * Gives every holder a no-op setTextSize, so code holding any holder can pass a new text size
 * without checking the holder's type.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list view holders. setTextSize lets a holder that shows text take a new text
 * size; holders without text ignore it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setTextSize(int unit, float size) {
    }
}
