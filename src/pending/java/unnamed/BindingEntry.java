/*
 * Immutable record tying a binding owner and an index to their callback.
 */
package unnamed;

public final class BindingEntry {
    public final BindingOwner owner;
    public final int index;
    public final BindingCallback callback;

    public BindingEntry(BindingOwner bindingOwner, int index, BindingCallback bindingCallback) {
        this.owner = bindingOwner;
        this.index = index;
        this.callback = bindingCallback;
    }
}
