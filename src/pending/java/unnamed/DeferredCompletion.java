/*
 * Finishes an owner from a source later on. It acts only if the owner's state still points at this
 * runnable. It then reads the source's value and swaps it in for itself with compare-and-swap, and
 * completes the owner only if that swap succeeds.
 */
package unnamed;

public final class DeferredCompletion implements Runnable {
   public final CompletionOwner owner;
   public final CompletionSource source;

   public DeferredCompletion(CompletionOwner owner, CompletionSource source) {
      this.owner = owner;
      this.source = source;
   }

   @Override
   public final void run() {
      // only acts while the owner still holds this pending completion
      if (this.owner.state == this) {
         CompletionSource source = this.source;
         CompletionOwner owner = this.owner;

         Object value = CompletionOwner.readValue(source);
         if (Completions.updater.compareAndSwap(owner, this, value)) {
            CompletionOwner.completeOwner(this.owner);
         }
      }
   }
}
