/*
 * Runs one of two deferred steps on a ToolbarWrapper, picked by mode. Mode 0 calls v(0) and v(108)
 * for the 1 and 4096 bits of l3, then clears k3 and l3. Any other mode shows I2 at H2 and calls
 * b() on an earlier K2. It then fades H2 in through a new K2 when M2 is set and N2 is laid out,
 * and otherwise makes H2 opaque and visible at once.
 */
package unnamed;

import android.view.View;

public final class PopupShowTask implements Runnable {
    public final byte mode;
    public final ToolbarWrapper owner;

    public PopupShowTask(ToolbarWrapper toolbarWrapper, byte b) {
        this.mode = b;
        this.owner = toolbarWrapper;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ToolbarWrapper owner = this.owner;
        switch (mode) {
            case 0:
        if ((owner.l3 & 1) != 0) {
                    owner.v(0);
                }
                // The two bits are tested independently, so l3 = 4097 calls v(0) and then v(108).
                if ((owner.l3 & 4096) != 0) {
                    owner.v(108);
                }
                owner.k3 = false;
                owner.l3 = 0;
                return;
            default:
        owner.I2.showAtLocation(owner.H2, 55,  0, 0);
                dx4 running = owner.K2;
                if (running != null) {
                    running.b();
                }
                if (owner.M2) {
                    View view = owner.N2;
                    if (view != null && view.isLaidOut()) {
                        owner.H2.setAlpha(0.0f);
                        dx4 animator = tv4.a(owner.H2);
                        animator.a(1.0f);
                        owner.K2 = animator;
                        animator.d(new zd(this, (byte) 0));
                        return;
                    }
                }
                owner.H2.setAlpha(1.0f);
                owner.H2.setVisibility(View.VISIBLE);
                return;
        }
    }
}
