/*
 * Binder stub that receives callbacks from the in-app review service. It keeps the review client,
 * a logger and the TaskCompleter to be resolved.
 */
package unnamed;

public final class InAppReviewCallback extends BinderStub {
    public final ReviewServiceClient client;
    public final PlayLogger logger;
    public final TaskCompleter taskCompleter;

    public InAppReviewCallback(ReviewServiceClient reviewManager, TaskCompleter taskCompleter) {
        super((byte) 6);
        logger = new PlayLogger("OnRequestInstallCallback");
        client = reviewManager;
        // attachInterface registers this object under the callback descriptor, so
        // queryLocalInterface with that descriptor returns it directly.
        attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        this.taskCompleter = taskCompleter;
    }
}
