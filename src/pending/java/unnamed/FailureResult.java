/*
 * A failure outcome whose output data is always WorkData.EMPTY. Two instances are equal only when
 * their classes match and their data are equal, and the hash mixes the class name's hash with the
 * data's hash.
 */
package unnamed;

public final class FailureResult extends WorkOutcome {
    public final WorkData outputData;

    public FailureResult() {
        WorkData empty = WorkData.EMPTY;
        this.outputData = empty;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return this.outputData.equals(((FailureResult) other).outputData);
    }

    @Override
    public final int hashCode() {
        return (FailureResult.class.getName().hashCode() * 31) + this.outputData.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure {mOutputData=" + this.outputData + '}';
    }
}
