/*
 * a() returns one of two results chosen by the kind byte. Kind 0 lazily makes and returns the
 * single shared cx instance, stored in cx.a. Any other kind clears the d flag of the zw object,
 * calls dismiss() on its b and c_2 fields, and returns er4.a.
 */
package unnamed;

import android.content.Context;

public final class BalloonSingletonSupplier extends k42 implements hi1 {
    public final byte kind;
    public final zw dismissible;

    public BalloonSingletonSupplier(zw dismissible, byte kind) {
        super(0);
        this.kind = kind;
        this.dismissible = dismissible;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0: {
                x91 lock = cx.b;
                Context context = dismissible.y;
                cx value = cx.a;
                // The unlocked read lets later calls skip the lock; the second read inside the
                // lock stops two threads that both saw null from each making an instance.
                if (value == null) {
                    synchronized (lock) {
                        value = cx.a;
                        if (value == null) {
                            value = new cx();
                            cx.a = value;
                            // The returned preferences object is not kept; this call only opens
                            // the store with this name, in private mode 0, on first creation.
                            context.getSharedPreferences("com.skydoves.balloon", 0);
                        }
                    }
                }
                return value;
            }
            default: {
                zw popup = dismissible;
                popup.d = false;
                popup.b.dismiss();
                popup.c_2.dismiss();
                return er4.a;
            }
        }
    }
}
