/*
 * Keeps collectShared's suspended state. On resume, invokeSuspend stores the result, sets label's
 * sign bit and calls sharedOwner.collectShared again with a null first argument and this object.
 */
package unnamed;

public final class FlowSharedContinuation extends ContinuationBase {
	public Object result;
	public int label;
	public ValueTransform subject;
	public final SharedFlow sharedOwner;

	public FlowSharedContinuation(SharedFlow owner, Dispatcher dispatcher) {
		super(dispatcher);
		this.sharedOwner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.sharedOwner.collectShared(null, this);
	}
}
