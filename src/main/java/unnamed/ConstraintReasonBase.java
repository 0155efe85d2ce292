package unnamed;

/**
 * The result of checking a work item's constraints: met (DefaultInstanceHolder.INSTANCE) or not
 * met with a reason (ConstraintsNotMetReason).
 */
public abstract class ConstraintReasonBase {
}
