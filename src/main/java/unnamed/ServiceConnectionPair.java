/*
 * A Pair whose second element must be an Executor; runOnExecutor posts a DispatchRunnable holding
 * this pair and the connection there.
 */
package unnamed;

import android.content.ServiceConnection;
import android.util.Pair;

import java.util.concurrent.Executor;

public final class ServiceConnectionPair extends Pair {

    public final void runOnExecutor(ServiceConnection con) {
        ((Executor) second).execute(new DispatchRunnable(this, con, (byte) 27));
    }

    public ServiceConnectionPair(Object first, Object second) {
        super(first, second);
    }
}
