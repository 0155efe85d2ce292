/*
 * Reports whether work requiring a NOT_ROAMING network may run: matchesConstraint selects such
 * work, and isSatisfiedBy is true unless a and d are both true while e is false.
 */
package unnamed;

public final class NotRoamingConstraintController extends BaseConstraintController {
    static {
        Logger2.createTag("NetworkNotRoamingCtrlr");
    }

    @Override
    public final boolean matchesConstraint(ChangeItem workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final int getConstraintId() {
        return 7;
    }

    @Override
    public final boolean isSatisfiedBy(Object o) {
        NetworkState networkState = (NetworkState) o;
        return !networkState.a || !networkState.d || networkState.e;
    }

    public NotRoamingConstraintController(NetworkStateTracker tracker) {
        super(tracker);
    }
}
