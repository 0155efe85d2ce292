/*
 * Runs queued Runnables in arrival order through drain. The draining flag guards against reentry:
 * a task that calls drain again returns at once, and the finally block clears the flag even when a
 * task throws or the loop returns early.
 */
package unnamed;

import java.util.ArrayDeque;

public final class TaskQueue {
   public boolean enabled = true;
   public boolean paused;
   public boolean draining;
   public final ArrayDeque queue = new ArrayDeque();

   public final void drain() {
      ArrayDeque pending = this.queue;
      if (!this.draining) {
         boolean stop;
         try {
            this.draining = true;

            // The flags are checked again before every task, so a task that sets enabled and
            // clears paused stops the loop and leaves the rest queued.
            while(true) {
               boolean empty = pending.isEmpty();
               if (empty) {
                  break;
               }

               // Tasks only run while paused is set or enabled is cleared.
               if (!this.paused && this.enabled) {
                  stop = true;
               } else {
                  stop = false;
               }

               if (stop) {
                  return;
               }

               Runnable runnable = (Runnable)pending.poll();
               if (runnable != null) {
                  runnable.run();
               }
            }
         } finally {
            this.draining = false;
         }

      }
   }
}
