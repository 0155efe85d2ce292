/*
 * Observer that does nothing with the values; its only job is to make a LiveData count as
 * observed. Both constructors just record which screen holds it, by kind or by owner object.
 */
package unnamed;

import androidx.lifecycle.Observer;

/**
 * Observer that keeps a LiveData active while the observing view lives (the shared app state
 * cache registers its receivers only while it has an active observer); the values themselves are
 * read elsewhere. kind tells the screens apart; owner is the observing screen, when given.
 */
public final class LiveObserver implements Observer<Object> {
    public final byte kind;
    public final Object owner;

    public LiveObserver(byte kind) {
        this.kind = kind;
        this.owner = null;
    }

    public LiveObserver(Object owner) {
        this.kind = 0;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
    }
}
