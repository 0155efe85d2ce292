/*
 * Stores a class name and creates the java.util.logging Logger for it only on first request,
 * shared across threads.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {
    public volatile Logger logger;
    public final LockObject lock;
    public final String name;

    // Creates the logger on first use, with double-checked locking
    public final Logger getLogger() {
        // The field is volatile and is checked again inside the lock, so a thread that loses the
        // race returns the logger the winning thread stored instead of creating another.
        Logger logger = this.logger;

        if (logger == null) {
            LockObject object = this.lock;
            synchronized (object) {
                logger = this.logger;
                if (logger == null) {
                    logger = Logger.getLogger(this.name);
                    this.logger = logger;
                }
            }
        }

        return logger;
    }

    public LazyLogger(Class clazz) {
        super();
        this.lock = new LockObject();
        this.name = clazz.getName();
    }
}
