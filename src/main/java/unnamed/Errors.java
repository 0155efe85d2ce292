package unnamed;

/**
 * Shared throw helpers: each method builds the exception its name says, with the given message
 * pieces joined in order, and throws it.
 */
public final class Errors {
    private Errors() {
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Invalid argument or request (e.g. a ViewModel class without a qualified name). */
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void raise(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void raiseWith(String message, Object value) {
        throw new IllegalStateException(join(message, value));
    }

    public static void raiseFor(String message, Object value) {
        throw new IllegalArgumentException(join(message, value));
    }

    public static void raiseInvalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(Object... parts) {
        throw new IllegalArgumentException(join(parts));
    }

    public static void illegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void stateError(Object state, String message) {
        throw new IllegalStateException(join(message, state));
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message, Object value) {
        throw new IllegalStateException(join(message, value));
    }

    public static void failWith(Object... parts) {
        throw new IllegalStateException(join(parts));
    }

    public static void noSuchElement() {
        throw new java.util.NoSuchElementException();
    }

    public static void throwNoSuchElement() {
        throw new java.util.NoSuchElementException();
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwNotInvertible() {
        throw new ArithmeticException("element not invertible");
    }

    public static void curveMismatch() {
        throw new IllegalArgumentException("Point must be on the same curve");
    }

    /** Throws t unchanged, checked or not. */
    public static void rethrow(Throwable t) {
        Errors.<RuntimeException>sneakyThrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /** Logs an error the caller recovers from (it goes on after the call). */
    public static void handle(Throwable t) {
        android.util.Log.w("Errors", t);
    }

    /** Logs an error the caller recovers from (it goes on after the call). */
    public static void report(Throwable t) {
        android.util.Log.w("Errors", t);
    }
}
