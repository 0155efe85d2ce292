/*
 * IOException carrying a cause whose declared kind depends on type: 0 means a RuntimeException,
 * any other value a GeneralSecurityException.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class WrappedException extends IOException {
    public Exception cause;
    public final byte type;

    public WrappedException(String message) {
        super(message);
        this.type = 0;
    }

    public WrappedException(String message, Exception cause, byte type) {
        super(message);
        this.type = type;
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        // The stored cause must match type or the cast throws; the message-only constructor leaves
        // cause null, so getCause returns null.
        switch (type) {
            case 0:
                return (RuntimeException) cause;
            default:
                return (GeneralSecurityException) cause;
        }
    }
}
