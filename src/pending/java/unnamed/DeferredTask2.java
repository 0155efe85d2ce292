/*
 * Runnable that applies a stored byte value to a target when run, with kind selecting how the
 * target is treated: 0 passes the value to ViewModelUtils.applyState, any other kind passes it to
 * SideSheetBehavior.z along with the view held in p.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class DeferredTask2 implements Runnable {
    public final byte kind;
    public final Object target;

    public final byte value;

    public DeferredTask2(Object target, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        // Narrowed to a byte, so values outside -128..127 wrap: 300 becomes 44.
        this.value = (byte) value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        byte value = this.value;
        Object target = this.target;

        switch(kind) {
            case 0:
                ViewModelUtils viewModelUtils = (ViewModelUtils) target;
                viewModelUtils.applyState(value);
                break;

            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                Reference reference = sideSheetBehavior.p;
                View view;

                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }

                // An unset or cleared reference leaves the task doing nothing.
                if (view != null) {
                    sideSheetBehavior.z(view, value, false);
                }
        }
    }
}
