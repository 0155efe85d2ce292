/*
 * Plain immutable pair holding the title and message text of one error notice.
 */
package unnamed;

/** An error to show the user: a title and its message (queued on the event bus). */
public final class NotificationMessage {
    public final String title;
    public final String message;

    public NotificationMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
