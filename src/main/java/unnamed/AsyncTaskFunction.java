/*
 * Maps each item to a background job, turning a stream of items into futures that run on the
 * repository's executor and share the name and the two queues given here.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

public final class AsyncTaskFunction implements Function {
   public final ConcurrentLinkedQueue firstQueue;
   public final ConcurrentLinkedQueue secondQueue;
   public final String name;
   public final BackupRepository repository;

   public AsyncTaskFunction(BackupRepository repository, String name, ConcurrentLinkedQueue firstQueue, ConcurrentLinkedQueue secondQueue) {
      this.repository = repository;
      this.name = name;
      this.firstQueue = firstQueue;
      this.secondQueue = secondQueue;
   }

   @Override
   public final Object apply(Object item) {
      return CompletableFuture.runAsync(new BackgroundJob(this.repository, (UriHolder) item, this.name, this.firstQueue, this.secondQueue, (byte)1), this.repository.executor);
   }
}
