/*
 * Executor whose byte kind picks where runnables go: 0 to the architecture components' disk IO
 * pool, 1 run at once on the calling thread, and any other value posted to the main thread.
 */
package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final byte kind;

    public DispatchExecutor(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
                return;
            }
            case 1: {
                runnable.run();
                return;
            }
        }
        ArchTaskExecutor.getInstance().postToMainThread(runnable);
    }
}
