/*
 * Click handler that builds a value from its stored int and the host's offset, then clamps it
 * between the host's two bounds. It passes the result to Z0, calls a1 with 1, and sends an
 * accessibility event from the host's view when that view exists.
 */
package unnamed;

import android.view.View;

public final class s55 implements View.OnClickListener {
    public final u55 b;
    public final int a;

    public s55(u55 b, int a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public final void onClick(View view) {
        sf2 host = this.b.d;
        int offset = host.q3.b;
        kj2 value = kj2.r(this.a, offset);
        f40 bounds = host.p3;
        kj2 upper = bounds.b;
        kj2 lower = bounds.a;
        // keep the value inside the bounds
        if (value.g(lower) < 0) {
            value = lower;
        } else if (value.g(upper) > 0) {
            value = upper;
        }
        host.Z0(value);
        host.a1(1);
        View view2 = host.z3;
        if (view2 != null) {
            view2.sendAccessibilityEvent(8);
        }
    }
}
