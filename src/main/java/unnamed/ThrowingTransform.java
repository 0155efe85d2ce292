/*
 * A ValueTransform that ignores its arguments and rethrows the stored Throwable, checked or not,
 * unwrapped.
 */
package unnamed;

public final class ThrowingTransform implements ValueTransform {
    public final Throwable error;

    public ThrowingTransform(Throwable toThrow) {
        error = toThrow;
    }

    @Override
    public final Object transform(Object value, Dispatcher dispatcher) {
        // sneakyThrow itself throws, so this throw never runs; it only lets the method compile
        // without a return.
        throw ThrowingTransform.<RuntimeException>sneakyThrow(error);
    }

    // Lets a checked Throwable escape without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
