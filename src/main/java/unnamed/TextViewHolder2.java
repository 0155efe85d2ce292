/*
 * A view holder with one TextView field that the constructor leaves null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder2 extends InfoHolder {
    public TextView textView;

    public TextViewHolder2(View itemView) {
        super(itemView);
    }
}
