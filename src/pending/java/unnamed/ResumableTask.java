/*
 * Stores the resumed value, sets the top flag bit, and hands itself to ContextThemer.execute to
 * continue.
 */
package unnamed;

public final class ResumableTask extends ContinuationBase {

    public CallFrame context;
    public Object result;
    public int flags;

    @Override
    public final Object resumeWithResult(Object value) {
        result = value;
        flags |= 0x80000000;
        return ContextThemer.execute(null, null, this);
    }

    public ResumableTask(ContinuationLink continuation) {
        super(continuation);
    }
}
