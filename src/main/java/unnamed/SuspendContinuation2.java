/*
 * Interface extending LifecycleCallbacks that adds no members of its own.
 */
package unnamed;

public interface SuspendContinuation2 extends LifecycleCallbacks {
}
