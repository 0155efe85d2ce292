/*
 * Adapts a Mapper to ResultCallback, with a kind byte that fixes which Mapper subtype the target
 * is cast to: 0 ItemMapper, 1 ValueMapper, 2 DbActionFunction, anything else the plain Mapper.
 * onResult forwards each result to the target's map, and unwrap returns the target. equals and
 * hashCode depend only on the target.
 */
package unnamed;

public final class TypedListenerWrapper implements ResultCallback {
    public final byte kind;
    public final Mapper target;

    public TypedListenerWrapper(Mapper target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        byte kind = this.kind;
        Mapper target = this.target;
        switch (kind) {
            // Kinds 0 to 2 cast before calling, so a target of the wrong subtype throws
            // ClassCastException instead of being mapped.
            case 0: ((ItemMapper) target).map(obj); return;
            case 1: ((ValueMapper) target).map(obj); return;
            case 2: ((DbActionFunction) target).map(obj); return;
            default: target.map(obj); return;
        }
    }

    public final Mapper unwrap() {
        byte kind = this.kind;
        Mapper target = this.target;
        switch (kind) {
            case 0: return (ItemMapper) target;
            case 1: return (ValueMapper) target;
            case 2: return (DbActionFunction) target;
            default: return target;
        }
    }

    /**
     * For kinds 0 to 2, the other wrapper must hold the very same target instance; other kinds use
     * the target's own equals. The other wrapper's kind is not compared, and anything that is not
     * a TypedListenerWrapper is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        byte kind = this.kind;
        Mapper target = this.target;
        switch (kind) {
            case 0: return obj instanceof ResultCallback && obj instanceof TypedListenerWrapper
                    ? (ItemMapper) target == ((TypedListenerWrapper) obj).unwrap()
                    : false;
            case 1: return obj instanceof ResultCallback && obj instanceof TypedListenerWrapper
                    ? (ValueMapper) target == ((TypedListenerWrapper) obj).unwrap()
                    : false;
            case 2: return obj instanceof ResultCallback && obj instanceof TypedListenerWrapper
                    ? (DbActionFunction) target == ((TypedListenerWrapper) obj).unwrap()
                    : false;
            default: return obj instanceof ResultCallback && obj instanceof TypedListenerWrapper
                    ? target.equals(((TypedListenerWrapper) obj).unwrap())
                    : false;
        }
    }

    /**
     * Hashes the target alone, which fits equals because equals also compares only targets.
     */
    @Override
    public final int hashCode() {
        byte kind = this.kind;
        Mapper target = this.target;
        switch (kind) {
            case 0: return ((ItemMapper) target).hashCode();
            case 1: return ((ValueMapper) target).hashCode();
            case 2: return ((DbActionFunction) target).hashCode();
            default: return target.hashCode();
        }
    }
}
