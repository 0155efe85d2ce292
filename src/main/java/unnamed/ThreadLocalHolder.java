/*
 * Holds one untyped ThreadLocal, giving each thread its own value slot.
 */
package unnamed;

public final class ThreadLocalHolder {
    public final ThreadLocal local = new ThreadLocal();
}
