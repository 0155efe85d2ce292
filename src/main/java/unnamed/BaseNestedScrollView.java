/*
 * An abstract NestedScrollView base that gives subclasses only the constructor that takes a
 * context.
 */
package unnamed;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

public abstract class BaseNestedScrollView extends NestedScrollView {
    protected BaseNestedScrollView(Context context) {
        super(context);
    }
}
