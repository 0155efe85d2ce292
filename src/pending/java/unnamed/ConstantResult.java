/*
 * Supplies a fixed NullSentinel result, while isReady reports false for every instance.
 */
package unnamed;

public final class ConstantResult implements ResultSource {
    public final NullSentinel result;

    public ConstantResult(NullSentinel result) {
        this.result = result;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final NullSentinel getResult() {
        return result;
    }
}
