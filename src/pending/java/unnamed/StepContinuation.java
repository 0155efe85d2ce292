/*
 * A continuation that stores the value it resumes with, sets the top bit of state2, and then
 * re-enters step.f with itself.
 */
package unnamed;

public final class StepContinuation extends pf0 {
    public EventBus2 next;
    public Object result;
    public final CoroutineStep step;
    public int state2;

    public StepContinuation(CoroutineStep step, pf0 completion) {
        super(completion);
        this.step = step;
    }

    @Override
    public final Object o(Object obj) {
        result = obj;
        state2 |= 0x80000000;
        return step.f(this);
    }
}
