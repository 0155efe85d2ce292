/*
 * An IllegalStateException whose message is either given as is or built with String.format from a
 * pattern and arguments.
 */
package unnamed;

public final class FormattedStateException extends IllegalStateException {
    public FormattedStateException(String msg, Object... args) {
        super(String.format(msg, args));
    }

    public FormattedStateException(String message) {
        super(message);
    }
}
