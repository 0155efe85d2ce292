/*
 * Abstract RecyclerItemHolder that only passes the item view up and adds no members.
 */
package unnamed;

import android.view.View;

public abstract class ViewHolderBase extends RecyclerItemHolder {
    public ViewHolderBase(View itemView) {
        super(itemView);
    }
}
