/*
 * Holds mutable state around an anchor LayoutWidget; the anchor, wrap and fixed are set once, and
 * other fields are left for other code.
 */
package unnamed;

import java.util.ArrayList;

public final class ConstraintChain {
    public float bias;
    public boolean complete;
    public boolean visible;
    public final LayoutWidget anchor;
    public final boolean wrap;
    public final boolean fixed;
    public boolean hasSpread;
    public boolean matchParent;
    public int count;
    public LayoutWidget startTarget;
    public LayoutWidget endTarget;
    public LayoutWidget topTarget;
    public LayoutWidget bottomTarget;
    public LayoutWidget baselineTarget;
    public LayoutWidget centerTarget;
    public ArrayList widgets;
    public int index;

    public ConstraintChain(LayoutWidget widget, int wrapMode, boolean fixed) {
        this.bias = 0.0f;
        this.anchor = widget;
        // Any nonzero wrapMode counts as wrapping.
        this.wrap = wrapMode != 0;
        this.fixed = fixed;
    }
}
