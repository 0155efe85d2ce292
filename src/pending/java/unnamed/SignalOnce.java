/*
 * Mapper that, given an event, sets both shared FlagHolder values to true, then passes the event,
 * the fixed flag and the completion to the NavBackStack and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class SignalOnce implements Mapper {
    public final NavBackStack handler;
    public final boolean flag;
    public final Completion completion;
    public final FlagHolder first;
    public final FlagHolder second;

    public SignalOnce(FlagHolder first, FlagHolder second, NavBackStack handler, boolean flag, Completion completion) {

        this.first = first;
        this.second = second;

        this.handler = handler;
        this.flag = flag;
        this.completion = completion;
    }

    @Override
    public final Object map(Object event) {
        Event event2 = (Event) event;
        // The flags are set before handleEvent runs, so any code it reaches already sees them as
        // true.
        first.value = true;
        second.value = true;
        handler.handleEvent(event2, flag, completion);
        return Unit.INSTANCE;
    }
}
