/*
 * Work-constraint tracker for network conditions: accepts decides whether a piece of work depends
 * on the network, and resolve builds the dispatcher that reports network state for that work.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class ConnectivityConstraintTracker implements EventFilter {
    public final ConnectivityManager connectivityManager;

    public ConnectivityConstraintTracker(ConnectivityManager cm) {
        this.connectivityManager = cm;
    }

    @Override
    public final boolean accepts(ChangeItem event) {
        WorkConstraints constraints = event.constraints;
        // True when the constraints carry a network request or demand any network type other than
        // NOT_REQUIRED.
        return constraints.networkRequest() != null || constraints.networkType != RequiredNetworkType.NOT_REQUIRED;
    }

    @Override
    public final Dispatcher resolve(TrackedConstraints factory) {
        // Throws NullPointerException here if factory is null.
        factory.getClass();
        NetworkStateFlowBlock producer = new NetworkStateFlowBlock(factory, this, null, (byte) 2);
        OverflowPolicy overflow = OverflowPolicy.SUSPEND;
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        // The producer block is kind 2, and the dispatcher is built with the empty context, a
        // capacity argument of -2 and SUSPEND on overflow.
        return new Dispatcher(producer, context, -2, overflow);
    }
}
