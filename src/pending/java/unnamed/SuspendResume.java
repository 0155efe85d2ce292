package unnamed;

public final class SuspendResume extends CachedStateHolder {
    public int label;
    public CapturedValue captured;
    public Object result;
    public final Dispatcher dispatcher;

    public SuspendResume(Dispatcher dispatcher, CachedStateHolder completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object resumeWith(Object result) {
        // The result is stored before re-entering, so the state machine can read it once it
        // resumes.
        this.result = result;
        // the sign bit marks a resumed call for the state machine
        this.label |= 0x80000000;
        // Re-enters the dispatcher with this object, which carries the label and result.
        return this.dispatcher.invoke(null, this);
    }
}
