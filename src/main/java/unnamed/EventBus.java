/*
 * A process-wide singleton live data that also works as a message queue. post() first stores each
 * non-null message in queue and then sets it as the live value. If several posts merge into one
 * observer call, the observer can still drain queue and get every message in order.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * App-wide message bus. post() queues a message and tells the observers; an observer takes the
 * messages off queue one by one (MainActivity shows each as an error dialog).
 */
public final class EventBus extends MutableLiveData<Object> {
    /**
     * Volatile so that the unlocked first read in getInstance never sees a bus that is only partly
     * built.
     */
    public static volatile EventBus instance;

    public final byte kind;
    public final Object queue = new LinkedBlockingQueue<Object>();

    public EventBus(byte kind) {
        this.kind = kind;
    }

    public static EventBus getInstance() {
        EventBus bus = instance;
        if (bus == null) {
            synchronized (EventBus.class) {
                bus = instance;
                if (bus == null) {
                    bus = new EventBus((byte) 0);
                    instance = bus;
                }
            }
        }
        return bus;
    }

    /** Queues message and notifies the observers on the main thread; callable from any thread. */
    public void post(Object message) {
        if (message != null) {
            ((LinkedBlockingQueue<Object>) queue).offer(message);
        }
        // A null message skips the queue but still becomes the live value.
        postValue(message);
    }
}
