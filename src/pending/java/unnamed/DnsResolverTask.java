/*
 * A Metric that resolves a request's host with the given resolver and then marks the shared state
 * DONE. The state starts as PENDING. value() moves it to DONE only when it currently holds an
 * AwaitingResolveState. The same move happens whether the lookup succeeds or throws
 * UnknownHostException, and value() always returns -1.
 */
package unnamed;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

public final class DnsResolverTask extends Metric {

  public final DnsResolver resolver;
  public final DnsRequest request;
  public final AtomicReference state;


  public DnsResolverTask(TaskScope scope, DnsResolver resolver, DnsRequest request) {
    // The metric name is the host followed by " dns", so the host "a.b" gives "a.b dns".
    super(request.host.concat(" dns"), false);
    this.resolver = resolver;
    this.request = request;
    this.state = new AtomicReference(FixedResolveState.PENDING);
  }


  @Override
  public final long value() {
    FixedResolveState done = FixedResolveState.DONE;
    AtomicReference state = this.state;
    String host = this.request.host;
    try {
      // lets the catch below compile when resolve() declares no checked exception
      if (false) {
        throw (UnknownHostException) null;
      }
      // Exceptions other than UnknownHostException propagate and leave the state unchanged.
      this.resolver.resolve(host);

      // an awaiting state is moved to DONE; any other state is left as it is
      while (true) {
        Object currentState = state.get();
        if (!(currentState instanceof AwaitingResolveState)) {
          return -1L;
        }
        // The inner loop retries the swap while the state still holds the value it read. If
        // another thread changes the state, the outer loop reads it again and returns without
        // overwriting a state that is no longer awaiting.
        do {
          if (state.compareAndSet(currentState, done)) {
            return -1L;
          }
        } while (state.get() == currentState);
      }
    } catch (UnknownHostException e) {
      // A failed lookup makes the same transition, so the state alone does not show whether the
      // host resolved.
      while (true) {
        Object currentState = state.get();
        if (!(currentState instanceof AwaitingResolveState)) {
          return -1L;
        }
        do {
          if (state.compareAndSet(currentState, done)) {
            return -1L;
          }
        } while (state.get() == currentState);
      }
    }
  }

}
