/*
 * Stores a resume result and a label and, on each resume, passes itself back to
 * StateOwner.execute.
 */
package unnamed;

public final class SuspendContinuation3 extends CachedStateHolder {
    public Object spilledValue;
    public FlowState spilledState;
    public Object result;
    public int label;
    public final StateOwner owner;

    public SuspendContinuation3(StateOwner stateOwner, Dispatcher dispatcher) {
        super(dispatcher);
        this.owner = stateOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets the top bit and keeps the lower bits, so label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
