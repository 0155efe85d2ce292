/*
 * Keeps references to one list row's two texts, icon and progress bar; the constructor sets none,
 * so creators must fill them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressItemHolder extends RecyclerItemHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public ImageView leadingIcon;
    public ProgressBar progressBar;
    public ProgressItemHolder(View root) {
        super(root);
    }
}
