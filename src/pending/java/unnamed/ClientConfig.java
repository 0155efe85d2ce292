/*
 * Groups an executor, a handler registry, a CacheExecutorHolder and two TaskDispatchers
 * (ioDispatcher and blockingDispatcher) into final fields set once by the constructor. The shared
 * logger is registered under EventRuntime's class name, not this class's.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ClientConfig {
    public static final Logger logger = Logger.getLogger(EventRuntime.class.getName());
    public final Executor executor;
    public final HandlerRegistry handler;
    public final CacheExecutorHolder session;
    public final TaskDispatcher ioDispatcher;
    public final TaskDispatcher blockingDispatcher;

    public ClientConfig(Executor executor, HandlerRegistry handler, CacheExecutorHolder session, TaskDispatcher ioDispatcher, TaskDispatcher blockingDispatcher) {
        this.executor = executor;
        this.handler = handler;
        this.session = session;
        this.ioDispatcher = ioDispatcher;
        this.blockingDispatcher = blockingDispatcher;
    }
}
