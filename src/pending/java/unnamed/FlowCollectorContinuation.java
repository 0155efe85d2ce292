/*
 * Holds the suspended state of outer.collectInternal between resumptions, with the resume label
 * and saved locals kept in fields. invokeSuspend stores the resumed value in param, sets label's
 * sign bit and re-enters collectInternal with this object.
 */
package unnamed;

public final class FlowCollectorContinuation extends ContinuationBase {
	/**
	 * The sign bit is set by invokeSuspend before every re-entry.
	 */
	public int label;
	public FlowOperator owner;
	public CallFrame channel;
	public CallFrame collector;
	public Object param;
	public Object pendingValue;
	public Object result;
	public boolean started;
	public ColorUtil stateHolder;

	public final OuterFlow outer;

	public FlowCollectorContinuation(OuterFlow outer, ContinuationBase completection) {
		super(completection);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.param = result;
		this.label |= Integer.MIN_VALUE;
		return this.outer.collectInternal(false, null, this);
	}

}
