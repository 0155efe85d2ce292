/*
 * Wraps a Play services Status in a checked exception. The message is the numeric status code,
 * then ": ", then the status message, and the Status object itself stays reachable through the
 * public field.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {
    public final Status status;

    public ApiStatusException(Status status) {
        super(describe(status));
        this.status = status;
    }

    private static String describe(Status status) {
        int code = status.getStatusCode();
        String msg = status.getStatusMessage();
        // A missing message becomes empty, so code 8 with no message yields "8: " rather than "8:
        // null".
        if (msg == null) {
            msg = "";
        }
        StringBuilder sb =
                new StringBuilder(
                        String.valueOf(code).length()
                                + 2 + String.valueOf(msg).length());
        sb.append(code);
        sb.append(": ");
        sb.append(msg);
        return sb.toString();
    }
}
