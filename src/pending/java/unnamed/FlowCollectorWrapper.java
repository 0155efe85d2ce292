/*
 * A Producer decorator. It wraps the downstream collector in a CollectorWrapper that also holds
 * the Room database and the scheduler, then hands the wrapper to the upstream producer with the
 * same continuation.
 */
package unnamed;

import kotlin.Unit;

public final class FlowCollectorWrapper implements Producer {

  public final Producer upstream;
  public final androidx.room.RoomDatabase context;
  public final Scheduler scheduler;


  public FlowCollectorWrapper(Producer upstream, androidx.room.RoomDatabase context, Scheduler scheduler) {
    this.upstream = upstream;
    this.context = context;
    this.scheduler = scheduler;
  }


  @Override
  public final Object apply(ValueTransform collector, Dispatcher continuation) {

    CollectorWrapper contextWrapper = new CollectorWrapper(
            collector, this.context, this.scheduler
    );

    Object result = this.upstream.apply(contextWrapper, continuation);

    // The suspension marker is passed back unchanged so the caller suspends. Any other upstream
    // result is replaced by Unit.
    if (result == SuspendedMarker.COROUTINE_SUSPENDED) {
      return result;
    }

    return Unit.INSTANCE;
  }
}
