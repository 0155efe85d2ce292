/*
 * Calls ModeHost.setMode on click according to the stored mode byte: 0 sets mode 1, 1 sets mode 3,
 * and any other value sets mode 2.
 */
package unnamed;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final byte mode;
    public final ModeHost target;

    public ModeClickListener(ModeHost target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        byte mode = this.mode;
        ModeHost owner = target;
        switch (mode) {
            case 0: {
                owner.setMode(1);
                return;
            }
            case 1: {
                owner.setMode(3);
                return;
            }
            default: {
                owner.setMode(2);
            }
        }
    }
}
