package unnamed;

/**
 * kotlinx-coroutines' CoroutineDispatcher under the name the merged code uses. Its members (dispatch, dispatchYield,
 * isDispatchNeeded, limitedParallelism, get/minusKey, toString) are the real class's; the copy of their bodies that
 * stood here is in TaskDispatcher_LibraryParts.
 */
public abstract class TaskDispatcher extends kotlinx.coroutines.CoroutineDispatcher {

    public TaskDispatcher() {
        super();
    }
}
