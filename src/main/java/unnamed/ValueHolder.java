/*
 * Wraps one object so that equality and hashing follow the wrapped value: two holders are equal
 * when their values are equal or both null, and the hash combines the value with a fixed null.
 */
package unnamed;

import java.util.Objects;

public final class ValueHolder {
    public final Object obj;

    public ValueHolder(Object obj) {
        this.obj = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.obj, ((ValueHolder) obj).obj);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.obj, null);
    }
}
