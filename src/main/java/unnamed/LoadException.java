/*
 * Unchecked exception carrying a message and its underlying cause.
 */
package unnamed;

public final class LoadException extends RuntimeException {
    public LoadException(String str, Throwable th) {
        super(str, th);
    }
}
