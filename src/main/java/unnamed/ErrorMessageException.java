/*
 * Runtime exception whose toString returns only the public message field, which stays null until
 * assigned.
 */
package unnamed;

public final class ErrorMessageException extends RuntimeException {
    public String message;

    @Override
    public final String toString() {
        return message;
    }
}
