/*
 * Subclass of LinearLayout.LayoutParams that adds nothing of its own. Each of its five
 * constructors only forwards to the matching superclass constructor, so it can be built from
 * sizes, XML attributes or existing params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class CustomLinearLayoutParams extends LinearLayout.LayoutParams {
    public CustomLinearLayoutParams(int width, int height) {
        super(width, height);
    }

    public CustomLinearLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CustomLinearLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public CustomLinearLayoutParams(LinearLayout.LayoutParams source) {
        super(source);
    }
}
