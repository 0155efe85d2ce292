/*
 * An IOException subclass with no extra state; both constructors pass the message, and optionally
 * the cause, upward.
 */
package unnamed;

import java.io.IOException;

public class ObfuscatedIOException extends IOException {
    public ObfuscatedIOException(String message) {
        super(message);
    }

    public ObfuscatedIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
