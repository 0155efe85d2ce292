package unnamed;

/**
 * Throwable that skips capturing a stack trace.
 */
public final class LightweightException extends Throwable {

    public LightweightException(String message) {
        super(message);
    }

    /**
     * Returning this skips stack capture, so the trace stays empty.
     */
    @Override
    public final Throwable fillInStackTrace() { return this; }
}
