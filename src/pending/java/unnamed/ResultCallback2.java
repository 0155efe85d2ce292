/*
 * ResultListener whose behaviour is picked by a byte kind. The payload is cast to the type that
 * kind needs: a host that receives a result, a key into the shared pending-callback map, a billing
 * manager, or a dispatcher for any other kind. The casts happen inside accept, so a payload of the
 * wrong type fails only when a result arrives.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResultCallback2 implements ResultListener {
    public final byte kind;
    public final Object payload;

    public ResultCallback2(Object obj, byte b) {
        this.kind = b;
        this.payload = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ResultData result = (ResultData) obj;
                // A null result is replaced by a ResultData with code -3, so the host always
                // receives a non-null value.
                if (result == null) {
                    result = new ResultData(-3);
                }
                ((AnimatedHost) this.payload).setResult(result);
                break;
            case 1:
                ResultData result2 = (ResultData) obj;
                ArrayList listeners;
                // The list is looked up and removed in one locked step, then called outside the
                // lock. A key's listeners are therefore served at most once, even when results
                // arrive concurrently.
                synchronized (PendingCallbacks.lock) {
                    listeners = (ArrayList) PendingCallbacks.callbacks.get((String) this.payload);
                    if (listeners == null) {
                        return;
                    }
                    PendingCallbacks.callbacks.remove((String) this.payload);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    ((ResultListener) listeners.get(i)).accept(result2);
                }
                break;
            case 2:
                DavStatus billingResult = (DavStatus) obj;
                ArrayList purchases = new ArrayList();
                new ArrayList();
                BillingManager manager = (BillingManager) this.payload;
                int rawCode = billingResult.responseCode;
                if (rawCode == 0 && !purchases.isEmpty()) {
                    Iterator it = purchases.iterator();
                    while (it.hasNext()) {
                        ResponseData purchase = (ResponseData) it.next();
                        ValueHolder cb = (MutableValueHolder) manager.productCallbacks.get(purchase.key);
                        if (cb != null) {
                            cb.update(purchase);
                        }
                    }
                }
                // A response code of 0 records the current elapsedRealtime in offsetMillis. Any
                // other code stores a fixed negative value instead.
                if (rawCode == 0) {
                    manager.offsetMillis = SystemClock.elapsedRealtime();
                } else {
                    manager.offsetMillis = -14400000L;
                }
                break;
            default:
                ((CallbackDispatcher) this.payload).applyPurchases((DavStatus) obj);
                break;
        }
    }
}
