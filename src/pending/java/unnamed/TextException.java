/*
 * Exception carrying only a message, passed to BaseException.
 */
package unnamed;

public final class TextException extends BaseException {
    public TextException(String message) {
        super(message);
    }
}
