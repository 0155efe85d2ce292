/*
 * A mutable public value slot, set at construction or assigned later.
 */
package unnamed;

/**
 * Holds one value.
 */
public abstract class BaseValueHolder {
    public Object value;

    public BaseValueHolder() {
    }

    public BaseValueHolder(Object value) {
        this.value = value;
    }
}
