/*
 * A disposable handle that can also report a child's cancellation and give its parent
 * CancelFuture.
 */
package unnamed;

public interface JobHandle extends DisposableHandle {
    public boolean childCancelled(final Throwable grandchild);

    public CancelFuture getParent();
}
