/*
 * Wraps an exception thrown by a TaskDispatcher, naming the dispatcher and its FlowOperator
 * context in the message; getCause returns the stored throwable.
 */
package unnamed;

public final class DispatcherException extends Exception {
    public final Throwable cause;

    public DispatcherException(Throwable cause, TaskDispatcher dispatcher, FlowOperator context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
