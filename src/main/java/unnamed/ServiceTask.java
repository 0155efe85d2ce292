/*
 * Wraps one step as a Runnable; run() is final, so subclasses supply only execute().
 */
package unnamed;

/** A step run against a bound service connection; run() performs execute(). */
public abstract class ServiceTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
