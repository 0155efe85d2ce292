/*
 * Value object pairing a ConnectPlan with an optional following plan and an optional Throwable,
 * compared and hashed over all three fields.
 */
package unnamed;

public final class ConnectResult {
    public final ConnectPlan plan;
    public final ConnectPlan nextPlan;
    public final Throwable throwable;

    public ConnectResult(ConnectPlan plan, ConnectStep nextPlan, Throwable throwable) {
        this.plan = plan;
        this.nextPlan = nextPlan;
        this.throwable = throwable;
    }

    /**
     * Leaves nextPlan null and drops the throwable when the 4 bit of flgs is set: flgs 4 gives
     * (plan, null, null), while flgs 3 keeps the throwable.
     */
    public ConnectResult(ConnectPlan plan, Throwable throwable, int flgs) {
        this(plan, null, (flgs & 4) != 0 ? null : throwable);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectResult)) return false;
        ConnectResult connectResult = (ConnectResult) other;
        if (!ObjectUtils.areEqual(this.plan, connectResult.plan)) return false;
        if (!ObjectUtils.areEqual(this.nextPlan, connectResult.nextPlan)) return false;
        return ObjectUtils.areEqual(this.throwable, connectResult.throwable);
    }

    @Override
    public final int hashCode() {
        // plan must be non-null here, though equals tolerates null; nextPlan and throwable count
        // as 0 when null.
        int result = this.plan.hashCode() * 31;
        ConnectPlan connectStep = this.nextPlan;
        result = (result + (connectStep == null ? 0 : connectStep.hashCode())) * 31;
        Throwable throwable = this.throwable;
        return result + (throwable != null ? throwable.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ConnectResult(plan=" + this.plan + ", nextPlan=" + this.nextPlan + ", throwable=" + this.throwable + ")";
    }
}
