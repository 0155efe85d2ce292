/*
 * Job node that calls callback.b() on cancellation whatever the cause, and reports that it does
 * not handle exceptions.
 */
package unnamed;

public final class ErrorForwardingObserver extends CompletableJobNode {
   public final hu0 callback;

   public ErrorForwardingObserver(hu0 callback) {
      this.callback = callback;
   }

   public final boolean handlesException() {
      return false;
   }

   public final void onCancelled(Throwable cause) {
      this.callback.b();
   }


}
