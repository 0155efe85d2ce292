/*
 * Creates named daemon threads, which never keep the process from exiting.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class SamplerThreadFactory
implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ProcSampler2-PSS");
        thread.setDaemon(true);
        return thread;
    }
}
