/*
 * Cancellation exception that carries the object passed to its constructor; the field is
 * transient, so serialization skips it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class DeferredCancellationException extends CancellationException {

  public final transient CancelFuture future;

  public DeferredCancellationException(String message, TimeoutRunnable future) {
    super(message);
    this.future = future;
  }
}
