/*
 * An immutable holder of one WorkGenerationalId that rejects null when it is constructed.
 */
package unnamed;

import androidx.work.impl.model.WorkGenerationalId;

public final class ValueHolder2 {
    public final WorkGenerationalId value;

    public ValueHolder2(WorkGenerationalId value) {
        value.getClass();
        this.value = value;
    }
}
