/*
 * Event LiveData in which one pending flag is shared by every wrapped observer. With several
 * observers, only the first one called receives each value.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: each value set reaches an observer once (the pending flag is
 * taken by the first delivery), so a new observer does not see an old event again.
 */
public class ObserverList<T> extends MutableLiveData<T> {
    /**
     * True from a set until one delivery takes it.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> {
            // compareAndSet makes the take atomic, so exactly one delivery succeeds per set.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        // The flag is raised before super.setValue, which delivers synchronously, so it is already
        // up when observers run.
        pending.set(true);
        super.setValue(value);
    }

    /** Sets the value from any thread. */
    public final void i(T value) {
        // postValue ends in setValue on the main thread, so posted values raise the flag too.
        postValue(value);
    }
}
