/*
 * An IOException raised when Google Drive access needs user consent; it carries the PendingIntent
 * that can ask for that consent.
 */
package unnamed;

import android.app.PendingIntent;

import java.io.IOException;

public final class ConsentRequiredException extends IOException {
    public final transient PendingIntent pendingIntent;

    public ConsentRequiredException(PendingIntent pendingIntent) {
        super("User consent required for Google Drive");
        this.pendingIntent = pendingIntent;
    }
}
