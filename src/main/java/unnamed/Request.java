/*
 * Contract for a startable, clearable, comparable and recyclable request with status queries.
 */
package unnamed;

public interface Request {
    void begin();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isResourceSet();

    boolean isCancelled();

    boolean isEquivalentTo(Request other);

    void recycle();
}
