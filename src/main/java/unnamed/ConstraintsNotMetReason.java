/*
 * Value object that carries one integer reason code. Equality, hashing and the printed form all
 * depend on that single field, so two instances with the same code are interchangeable.
 */
package unnamed;

public final class ConstraintsNotMetReason extends ConstraintReasonBase {
    public final int reason;

    public ConstraintsNotMetReason(int reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstraintsNotMetReason)) {
            return false;
        }
        ConstraintsNotMetReason other = (ConstraintsNotMetReason) obj;
        return this.reason == other.reason;
    }

    @Override
    public final int hashCode() {
        // Hashes the same field that equals compares, so equal objects always share a hash code.
        return Integer.hashCode(this.reason);
    }

    @Override
    public final String toString() {
        return "ConstraintsNotMet(reason=" + this.reason + ")";
    }
}
