/*
 * Starts a coroutine that is created at construction and reports a startup failure to itself. The
 * constructor casts the continuation context to CoroutineFactory and creates a Dispatcher, passing
 * this object as both arguments. invoke then resumes the intercepted form of that Dispatcher with
 * Unit.
 */
package unnamed;

public final class CollectJob extends LoggingErrorHandler {
    public final Dispatcher collectedFlow;

    public CollectJob(FlowOperator flowOperator, ContinuationContext continuationContext) {
        super(flowOperator, false);
        this.collectedFlow = ((CoroutineFactory) continuationContext).createCoroutine(this, this);
    }

    @Override // unnamed.LoggingErrorHandler
    public final void invoke() {
        try {
            Dispatcher flow = this.collectedFlow;
            try {
                AppHelpers.resumeDispatched(SuspendIntrinsics.intercepted(flow), Unit.INSTANCE);
                return;
            } catch (Throwable e) {
                Throwable exception = e;
                // A DispatcherException is unwrapped so that the recorded failure is its
                // underlying cause.
                if (exception instanceof DispatcherException) {
                    exception = ((DispatcherException) exception).cause;
                }
                // The failure is first delivered through resumeWith as an ErrorWrapper and then
                // rethrown; the outer catch passes it on unchanged.
                resumeWith(new ErrorWrapper(exception));
                throw exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
