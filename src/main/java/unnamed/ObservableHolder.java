/*
 * MutableLiveData that carries a fixed kind byte, with post as a public alias of postValue.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData that view models post results and events to from any thread.
 */
public final class ObservableHolder extends MutableLiveData<Object> {
    /**
     * Set once at construction and never read in this class.
     */
    public final byte kind;

    public ObservableHolder(byte kind) {
        this.kind = kind;
    }

    /** postValue: callable from any thread, observers see it on the main thread. */
    public void post(Object value) {
        postValue(value);
    }
}
