/*
 * A FrameBase that keeps a list of pending removals. onRemoved also drops the child from that
 * list, and clearAndCopy first filters the list with a FilterPredicate of kind 5. finish, clone
 * and copyFrame reuse clearAndCopy or super.copyInstance. A static check runs once at class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class PendingRemovalFrame extends FrameBase {
	public final ArrayList pendingRemovals;

	static {
		String[] names = ActionModeHelper.names;
		// Gets the names joined by ", " and whether currentMode() equals 2.
		Checks.check(
				TextUtil.join(Arrays.asList(names), ", "),
				DateUtil.currentMode() == 2);
	}

	public PendingRemovalFrame(FrameState frameState, AttributeMap attributeSet) {
		super(frameState, null, attributeSet);
		this.pendingRemovals = new ArrayList();
	}

	@Override
	public final void onRemoved(Context2 child) {
		super.onRemoved(child);
		this.pendingRemovals.remove(child);
	}

	@Override
	public final FrameBase copyInstance() {
		// Each copy method casts super.copyInstance's result, so a different runtime type throws
		// ClassCastException.
		return (PendingRemovalFrame) super.copyInstance();
	}

	@Override
	public final FrameBase clearAndCopy() {
		FilterPredicate predicate = new FilterPredicate(this, (byte) 5);
		this.pendingRemovals.removeIf(predicate);
		// The list is filtered before super.clearAndCopy runs; super's return value is ignored,
		// and this instance is returned.
		super.clearAndCopy();
		return (FrameBase) this;
	}

	@Override
	public final Context2 finish() {
		this.clearAndCopy();
		return (Context2) this;
	}

	@Override
	public final Object clone() {
		return (PendingRemovalFrame) super.copyInstance();
	}

	@Override
	public final Context2 copyFrame() {
		return (PendingRemovalFrame) super.copyInstance();
	}

}
